/*
 * Carries a content attribute through JSON, adding resource and link handling to the generic
 * RbEntityAttribute. On the way out, fillCustomRbAttribute stores a resource attribute as a
 * language-to-resource-id map plus its text map and metadata. It stores a link attribute as its
 * link properties, text map and symbolic link. On the way back, fillCustomEntityAttribute loads
 * each resource by id through the resource manager and restores text, metadata or link data onto
 * the target attribute, so the manager must be set first.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SymbolicLink;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.AbstractResourceAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.LinkAttribute;
import com.agiletec.plugins.jacms.aps.system.services.content.model.attribute.ResourceAttributeInterface;
import com.agiletec.plugins.jacms.aps.system.services.resource.IResourceManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RbContentAttribute extends RbEntityAttribute<RbContentAttribute> {

	private static final Logger logger = LoggerFactory.getLogger(RbContentAttribute.class);


    private SymbolicLink symbolicLink;
    private Map<String, Map<String, String>> resourceMetadatas;
    private IResourceManager resourceManager;

    public RbContentAttribute(String code) {
        super(code);
    }

    @Override
    protected void fillCustomRbAttribute(AttributeInterface attribute) {
        // Resource attributes are cast to TextAttribute and AbstractResourceAttribute, so they
        // must be both. For example, a resource set only for en gives a value map with the single
        // key en mapped to that resource's id, while values holds a copy of the text map.
        if (attribute.isSimple() && attribute instanceof ResourceAttributeInterface) {
            Map<String, ResourceInterface> resources = (Map<String, ResourceInterface>) attribute.getValue();
            Map<String, String> textMap = ((TextAttribute) attribute).getTextMap();
            // Collectors.toMap rejects null values, so every resource in the map and every
            // resource id must be non-null.
            Map<String, String> map = resources.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, k -> k.getValue().getId()));
            super.setValue(map);
            super.setValues(textMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            this.setResourceMetadatas(((AbstractResourceAttribute) attribute).getMetadatas());
        } else if (attribute.isSimple() && attribute instanceof LinkAttribute && null != attribute.getValue()) {
            Map<String, String> textMap = ((TextAttribute) attribute).getTextMap();
            super.setValues(textMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            super.setValue(((LinkAttribute) attribute).getLinkProperties());
            this.setSymbolicLink(((LinkAttribute) attribute).getSymbolicLink());
        }
    }

    @Override
    protected void fillCustomEntityAttribute(AttributeInterface attribute) {
        // Restores only when a value map exists; the text map is rebuilt from values by calling
        // toString on each entry.
        if (attribute instanceof ResourceAttributeInterface && null != super.getValue()) {
            ((TextAttribute) attribute).setTextMap(
                    this.getValues().entrySet().stream()
                            .collect(Collectors.toMap(Map.Entry::getKey, k -> k.getValue().toString())));
            ResourceAttributeInterface resourceAttribute = (ResourceAttributeInterface) attribute;
            Map<String, String> resourcesId = (Map<String, String>) this.getValue();
            resourcesId.entrySet().stream().forEach(entry -> {
                try {
                    String langCode = entry.getKey();
                    // Needs the resource manager to be set. Each id is loaded in turn, and the
                    // first failure ends the loop with EntRuntimeException, leaving already loaded
                    // resources set on the attribute.
                    ResourceInterface resource = this.getResourceManager().loadResource(entry.getValue());
                    resourceAttribute.setResource(resource, langCode);
                } catch (Exception e) {
                	e.printStackTrace();
                	logger.error("Error extracting resource", e);
                	throw new EntRuntimeException("Error extracting resource", e);
                }
            });

            ((AbstractResourceAttribute) attribute).setMetadatas(this.getResourceMetadatas());
        } else if (attribute instanceof LinkAttribute && null != this.getSymbolicLink()) {
            LinkAttribute linkAttribute = (LinkAttribute) attribute;
            linkAttribute.setTextMap(this.getValues().entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, k -> k.getValue().toString())));
            // The stored value is taken to be the link-properties map that fillCustomRbAttribute
            // wrote.
            linkAttribute.setLinkProperties((Map<String, String>) this.getValue());
            linkAttribute.setSymbolicLink(this.getSymbolicLink());
        }
    }

    @Override
    protected void fillRbAttributeInstance(RbContentAttribute rbAttribute) {
        // Copies this instance's resource manager onto the given attribute bean, so that bean can
        // load resources too.
        rbAttribute.setResourceManager(getResourceManager());
    }

    public Map<String, Map<String, String>> getResourceMetadatas() {
        return resourceMetadatas;
    }

    public void setResourceMetadatas(Map<String, Map<String, String>> metadatas) {
        this.resourceMetadatas = metadatas;
    }

    public SymbolicLink getSymbolicLink() {
        return symbolicLink;
    }

    public void setSymbolicLink(SymbolicLink symbolicLink) {
        this.symbolicLink = symbolicLink;
    }

    public IResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

}
