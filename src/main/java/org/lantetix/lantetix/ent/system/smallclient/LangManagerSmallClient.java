package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.services.lang.ILangManager;
import com.agiletec.aps.system.services.lang.Lang;

import java.util.ArrayList;
import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Component;

/**
 * Languages are read from the "Lantetix_LangManager" cache. Assignable languages and all changes go
 * to the remote manager.
 */
@Component("LangManager")
public class LangManagerSmallClient extends AbstactCoreSmallClient<ILangManager> implements ILangManager {

    /**
     * The sanitized logger
     */
    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(LangManagerSmallClient.class);

    @Override
    public List<Lang> getAssignableLangs() throws EntException {
        return this.getRemoteManager().getAssignableLangs();
    }

    /**
     * Insert a new language object starting from the code.
     *
     * @param code The code of the language ti add.
     * @throws EntException The exception thrown in case of error.
     */
    @Override
    public void addLang(String code) throws EntException {
        this.getRemoteManager().addLang(code);
    }

    /**
     * Modify the description of a language.
     *
     * @param code the code.
     * @param descr the description.
     * @throws EntException The exception thrown in case of error.
     */
    @Override
    public void updateLang(String code, String descr) throws EntException {
        this.getRemoteManager().updateLang(code, descr);
    }

    @Override
    public void removeLang(String code) throws EntException {
        this.getRemoteManager().removeLang(code);
    }

    /**
     * Return a language object giving the language code as a key.
     *
     * @param code the language code.
     * @return The language.
     */
    public Lang getLang(String code) {
        return this.get(this.getCache(), "LangManager_lang_" + code, Lang.class);
    }

    /**
     * Returns the default language.
     *
     * @return The default language.
     */
    public Lang getDefaultLang() {
        // Read from its own key, independent of the code list used by getLangs.
        return this.get(this.getCache(), "LangManager_default", Lang.class);
    }

    /**
     * Returns a list of language object, the default language first.
     *
     * @return The list of Language.
     */
    public List<Lang> getLangs() {
        List<Lang> langs = new ArrayList<Lang>();
        Cache cache = this.getCache();
        // Order follows the cached code list, except that the default language is moved to the
        // front. Example: codes [en, it, fr] with it as default give [it, en, fr]. A missing code
        // list gives an empty list.
        List<String> codes = this.get(cache, "LangManager_codes", List.class);
        if (null != codes) {
            for (String code : codes) {
                Lang lang = this.get(cache, "LangManager_lang_" + code, Lang.class);
                if (lang.isDefault()) {
                    langs.add(0, lang);
                } else {
                    langs.add(lang);
                }
            }
        }
        return langs;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_LangManager";
    }

    @Override
    protected Class<ILangManager> getManagerClass() {
        return ILangManager.class;
    }

}
