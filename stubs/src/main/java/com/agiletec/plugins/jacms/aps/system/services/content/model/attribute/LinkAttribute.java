// Stand-in for the portal engine: a link, a text per language plus a destination and properties.
package com.agiletec.plugins.jacms.aps.system.services.content.model.attribute;

import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SymbolicLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class LinkAttribute extends TextAttribute {

    private SymbolicLink symbolicLink;
    private Map<String, String> linkProperties = new HashMap<>();

    /**
     * The destination; null while the link is not set.
     */
    @Override
    public Object getValue() {
        return this.symbolicLink;
    }

    public SymbolicLink getSymbolicLink() {
        return symbolicLink;
    }

    public void setSymbolicLink(SymbolicLink symbolicLink) {
        this.symbolicLink = symbolicLink;
    }

    public Map<String, String> getLinkProperties() {
        return linkProperties;
    }

    public void setLinkProperties(Map<String, String> linkProperties) {
        this.linkProperties = (null == linkProperties) ? new HashMap<>() : new HashMap<>(linkProperties);
    }

    /**
     * The texts, then {@code <link destType="1">http://...</link>} and a
     * {@code <property key="...">value</property>} per property.
     */
    @Override
    public void writeXML(Element element) {
        super.writeXML(element);
        if (null != this.symbolicLink) {
            Element link = element.getOwnerDocument().createElement("link");
            link.setAttribute("destType", String.valueOf(this.symbolicLink.getDestType()));
            if (null != this.symbolicLink.getDestination()) {
                link.setTextContent(this.symbolicLink.getDestination());
            }
            element.appendChild(link);
        }
        this.linkProperties.forEach((key, value) -> {
            Element property = element.getOwnerDocument().createElement("property");
            property.setAttribute("key", key);
            property.setTextContent(value);
            element.appendChild(property);
        });
    }

    @Override
    public void readXML(Element element) {
        super.readXML(element);
        this.symbolicLink = null;
        List<Element> links = childElements(element, "link");
        if (!links.isEmpty()) {
            this.symbolicLink = new SymbolicLink();
            this.symbolicLink.setDestType(Integer.parseInt(links.get(0).getAttribute("destType")));
            this.symbolicLink.setDestination(links.get(0).getTextContent());
        }
        this.linkProperties.clear();
        childElements(element, "property").forEach(e -> this.linkProperties.put(e.getAttribute("key"), e.getTextContent()));
    }

}
