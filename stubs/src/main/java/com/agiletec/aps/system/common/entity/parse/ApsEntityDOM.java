// Stand-in for the portal engine: the XML of an entity, e.g.
// <entity id="x" typecode="PFL" description="..." mainGroup="free"><group>g</group>
// <attribute name="fullname" type="Text"><text lang="en">...</text></attribute></entity>
package com.agiletec.aps.system.common.entity.parse;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.attribute.AbstractAttribute;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.lantetix.lantetix.ent.exception.EntException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ApsEntityDOM implements IApsEntityDOM {

    private String rootElementName = "entity";

    @Override
    public void setRootElementName(String rootElementName) {
        this.rootElementName = rootElementName;
    }

    @Override
    public String getXMLDocument(IApsEntity entity) {
        try {
            Document document = newDocumentBuilder().newDocument();
            Element root = document.createElement(this.rootElementName);
            setAttribute(root, "id", entity.getId());
            setAttribute(root, "typecode", entity.getTypeCode());
            setAttribute(root, "description", entity.getDescription());
            setAttribute(root, "mainGroup", entity.getMainGroup());
            for (String group : new TreeSet<>(entity.getGroups())) {
                Element element = document.createElement("group");
                element.setTextContent(group);
                root.appendChild(element);
            }
            AbstractAttribute.writeAttributes(root, entity.getAttributeList());
            document.appendChild(root);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Error writing the XML of entity " + entity.getId(), e);
        }
    }

    @Override
    public void fillEntity(String xml, IApsEntity entity) throws EntException {
        Element root = parse(xml);
        if (!this.rootElementName.equals(root.getTagName())) {
            throw new EntException("Root element '" + root.getTagName() + "' instead of '" + this.rootElementName + "'");
        }
        String typeCode = getAttribute(root, "typecode");
        if (null != typeCode && null != entity.getTypeCode() && !typeCode.equals(entity.getTypeCode())) {
            throw new EntException("Entity of type '" + typeCode + "' read into a '" + entity.getTypeCode() + "'");
        }
        entity.setId(getAttribute(root, "id"));
        entity.setDescription(getAttribute(root, "description"));
        entity.setMainGroup(getAttribute(root, "mainGroup"));
        entity.getGroups().clear();
        AbstractAttribute.childElements(root, "group").forEach(e -> entity.getGroups().add(e.getTextContent()));
        for (Element element : AbstractAttribute.childElements(root, "attribute")) {
            AttributeInterface attribute = entity.getAttribute(element.getAttribute("name"));
            if (null != attribute) {
                attribute.readXML(element);
            }
        }
    }

    /**
     * The root element of the document; documents with a DTD are refused.
     */
    protected static Element parse(String xml) throws EntException {
        if (null == xml) {
            throw new EntException("Null XML");
        }
        try {
            DocumentBuilder builder = newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new EntException("Error parsing XML", e);
        }
    }

    private static DocumentBuilder newDocumentBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    private static void setAttribute(Element element, String name, String value) {
        if (null != value) {
            element.setAttribute(name, value);
        }
    }

    /**
     * The value of the XML attribute, or null when it is absent.
     */
    protected static String getAttribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

}
