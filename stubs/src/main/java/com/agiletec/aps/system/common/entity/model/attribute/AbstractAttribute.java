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
            prototype.setName(this.getName());
            prototype.setType(this.getType());
            return prototype;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Error creating attribute of class " + this.getClass().getName(), e);
        }
    }

    /**
     * Appends an {@code <attribute name="..." type="...">} element per attribute, holding its value.
     */
    public static void writeAttributes(Element parent, List<AttributeInterface> attributes) {
        for (AttributeInterface attribute : attributes) {
            Element element = parent.getOwnerDocument().createElement("attribute");
            element.setAttribute("name", attribute.getName());
            element.setAttribute("type", attribute.getType());
            attribute.writeXML(element);
            parent.appendChild(element);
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

    protected static void appendText(Element parent, String tagName, String text) {
        Element element = parent.getOwnerDocument().createElement(tagName);
        element.setTextContent(text);
        parent.appendChild(element);
    }

    /**
     * The text of the first child with the given tag name, or null.
     */
    protected static String childText(Element parent, String tagName) {
        List<Element> elements = childElements(parent, tagName);
        return elements.isEmpty() ? null : elements.get(0).getTextContent();
    }

}
