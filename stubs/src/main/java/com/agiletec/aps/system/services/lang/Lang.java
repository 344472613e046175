// Stand-in for the portal engine: a language of the portal.
package com.agiletec.aps.system.services.lang;

import java.io.Serializable;

/**
 * descr has no accessors here, unlike the engine's Lang.
 */
public class Lang implements Serializable {

    private String code;
    private String descr;
    private boolean defaultLang;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDefault() {
        return defaultLang;
    }

    public void setDefault(boolean defaultLang) {
        this.defaultLang = defaultLang;
    }

}
