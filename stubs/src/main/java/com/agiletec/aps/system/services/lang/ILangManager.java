// Stand-in for the portal engine: the language manager interface.
package com.agiletec.aps.system.services.lang;

import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;

public interface ILangManager {

    /**
     * The languages that may be added to the portal.
     */
    List<Lang> getAssignableLangs() throws EntException;

    void addLang(String code) throws EntException;

    void updateLang(String code, String descr) throws EntException;

    void removeLang(String code) throws EntException;

    Lang getLang(String code);

    Lang getDefaultLang();

    /**
     * The languages, the default one first.
     */
    List<Lang> getLangs();

}
