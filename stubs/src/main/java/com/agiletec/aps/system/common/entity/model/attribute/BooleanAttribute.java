// Stand-in for the portal engine: a boolean attribute.
package com.agiletec.aps.system.common.entity.model.attribute;

import org.w3c.dom.Element;

public class BooleanAttribute extends AbstractAttribute {

    private Boolean value;

    @Override
    public Object getValue() {
        return value;
    }

    public void setBooleanValue(Boolean value) {
        this.value = value;
    }

    @Override
    public void writeXML(Element element) {
        if (null != this.value) {
            appendText(element, "boolean", this.value.toString());
        }
    }

    @Override
    public void readXML(Element element) {
        String text = childText(element, "boolean");
        this.value = (null == text) ? null : Boolean.valueOf(text.trim());
    }

}
