// Stand-in for the portal engine: the DOM of an entity's XML, with the XML reading that the entity-type
// parsers share.
package com.agiletec.aps.system.common.entity.parse;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.lantetix.lantetix.ent.exception.EntException;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ApsEntityDOM implements IApsEntityDOM {

    private String rootElementName = "entity";

    @Override
    public void setRootElementName(String rootElementName) {
        this.rootElementName = rootElementName;
    }

    /**
     * The root element of the document.
     */
    protected static Element parse(String xml) throws EntException {
        if (null == xml) {
            throw new EntException("Null XML");
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new EntException("Error parsing XML", e);
        }
    }

    /**
     * The value of the XML attribute, or null when it is absent.
     */
    protected static String getAttribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

}
