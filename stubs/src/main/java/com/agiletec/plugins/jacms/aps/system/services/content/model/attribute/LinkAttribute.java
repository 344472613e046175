// Stand-in for the portal engine: a link, a text per language plus a destination and properties.
package com.agiletec.plugins.jacms.aps.system.services.content.model.attribute;

import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SymbolicLink;

import java.util.HashMap;
import java.util.Map;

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

}
