// Stand-in for the portal engine: the base of the list attributes, whose elements are made from
// the nested attribute type.
package com.agiletec.aps.system.common.entity.model.attribute;

public abstract class AbstractListAttribute extends AbstractAttribute {

    private AttributeInterface nestedAttributeType;

    @Override
    public boolean isSimple() {
        return false;
    }

    public void setNestedAttributeType(AttributeInterface nestedAttributeType) {
        this.nestedAttributeType = nestedAttributeType;
    }

    /**
     * A new empty element.
     */
    protected AttributeInterface createElement() {
        if (null == this.nestedAttributeType) {
            throw new IllegalStateException("List attribute '" + this.getName() + "' has no nested attribute type");
        }
        return this.nestedAttributeType.getAttributePrototype();
    }

    @Override
    public AttributeInterface getAttributePrototype() {
        AbstractListAttribute prototype = (AbstractListAttribute) super.getAttributePrototype();
        prototype.setNestedAttributeType(this.nestedAttributeType);
        return prototype;
    }

}
