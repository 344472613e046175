// Stand-in for the portal engine: a number attribute.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.math.BigDecimal;

public class NumberAttribute extends AbstractAttribute {

    private BigDecimal value;

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

}
