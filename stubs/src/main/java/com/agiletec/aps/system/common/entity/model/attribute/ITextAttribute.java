// Stand-in for the portal engine: an attribute holding text.
package com.agiletec.aps.system.common.entity.model.attribute;

public interface ITextAttribute {

    /**
     * Sets the text of a language; a null language code means the default language.
     */
    void setText(String text, String langCode);

}
