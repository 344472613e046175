// Stand-in for the portal engine: a list of attributes of one type.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.ArrayList;
import java.util.List;

public class MonoListAttribute extends AbstractListAttribute {

    private List<AttributeInterface> attributes = new ArrayList<>();

    @Override
    public Object getValue() {
        return attributes;
    }

    public List<AttributeInterface> getAttributes() {
        return attributes;
    }

    /**
     * Appends a new empty element and returns it.
     */
    public AttributeInterface addAttribute() {
        AttributeInterface element = this.createElement();
        this.attributes.add(element);
        return element;
    }

}
