// Stand-in for the portal engine: the base of the attributes.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractAttribute implements AttributeInterface {

    private String name;
    private String type;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isSimple() {
        return true;
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    /**
     * Subclasses with structure copy it on top of this.
     */
    @Override
    public AttributeInterface getAttributePrototype() {
        try {
            AttributeInterface prototype = this.getClass().getDeclaredConstructor().newInstance();
            // This stub copies only the name and type; the portal engine's prototype also carries
            // settings such as the description, the search options and the validation rules.
            prototype.setName(this.getName());
            prototype.setType(this.getType());
            return prototype;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Error creating attribute of class " + this.getClass().getName(), e);
        }
    }

    /**
     * The child elements with the given tag name, in document order.
     */
    public static List<Element> childElements(Element parent, String tagName) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); null != node; node = node.getNextSibling()) {
            if (node instanceof Element && tagName.equals(node.getNodeName())) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

}
