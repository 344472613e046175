// Stand-in for the portal engine: a number attribute.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class NumberAttribute extends AbstractAttribute {

    private BigDecimal value;

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public void writeXML(Element element) {
        if (null != this.value) {
            appendText(element, "number", this.value.toString());
        }
    }

    @Override
    public void readXML(Element element) {
        String text = childText(element, "number");
        this.value = (null == text) ? null : new BigDecimal(text.trim());
    }

}
