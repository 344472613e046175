// Stand-in for the portal engine: a multilingual text attribute, one text per language code.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.HashMap;
import java.util.Map;

public class TextAttribute extends AbstractAttribute implements ITextAttribute {

    /**
     * The language of a text set without a language code.
     */
    public static final String DEFAULT_LANG_CODE = "en";

    private Map<String, String> textMap = new HashMap<>();

    @Override
    public boolean isMultilingual() {
        return true;
    }

    /**
     * The texts by language code.
     */
    @Override
    public Object getValue() {
        return this.textMap;
    }

    @Override
    public void setText(String text, String langCode) {
        this.textMap.put(null == langCode ? DEFAULT_LANG_CODE : langCode, text);
    }

    public Map<String, String> getTextMap() {
        return textMap;
    }

    public void setTextMap(Map<String, String> textMap) {
        this.textMap = (null == textMap) ? new HashMap<>() : new HashMap<>(textMap);
    }

}
