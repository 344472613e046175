// Stand-in for the portal engine: an attribute made of named attributes.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.ArrayList;
import java.util.List;

public class CompositeAttribute extends AbstractAttribute {

    private List<AttributeInterface> attributes = new ArrayList<>();

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public Object getValue() {
        return attributes;
    }

    public List<AttributeInterface> getAttributes() {
        return attributes;
    }

    /**
     * The element with the given name, or null.
     */
    public AttributeInterface getAttribute(String name) {
        return this.attributes.stream().filter(a -> a.getName().equals(name)).findFirst().orElse(null);
    }

    public void addAttribute(AttributeInterface attribute) {
        this.attributes.add(attribute);
    }

    @Override
    public AttributeInterface getAttributePrototype() {
        CompositeAttribute prototype = (CompositeAttribute) super.getAttributePrototype();
        this.attributes.forEach(a -> prototype.addAttribute(a.getAttributePrototype()));
        return prototype;
    }

}
