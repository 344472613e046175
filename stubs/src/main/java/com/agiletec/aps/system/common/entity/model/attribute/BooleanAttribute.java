// Stand-in for the portal engine: a boolean attribute.
package com.agiletec.aps.system.common.entity.model.attribute;

public class BooleanAttribute extends AbstractAttribute {

    private Boolean value;

    @Override
    public Object getValue() {
        return value;
    }

    public void setBooleanValue(Boolean value) {
        this.value = value;
    }

}
