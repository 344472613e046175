// Stand-in for the portal engine: the base of the resource attributes, a text (e.g. the caption)
// and a resource per language, plus the resources' metadata.
package com.agiletec.plugins.jacms.aps.system.services.content.model.attribute;

import com.agiletec.aps.system.common.entity.model.attribute.TextAttribute;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractResourceAttribute extends TextAttribute implements ResourceAttributeInterface {

    private Map<String, ResourceInterface> resources = new HashMap<>();
    private Map<String, Map<String, String>> metadatas = new HashMap<>();

    /**
     * The resources by language code.
     */
    @Override
    public Object getValue() {
        return this.resources;
    }

    @Override
    public void setResource(ResourceInterface resource, String langCode) {
        String lang = (null == langCode) ? DEFAULT_LANG_CODE : langCode;
        if (null == resource) {
            this.resources.remove(lang);
        } else {
            this.resources.put(lang, resource);
        }
    }

    public Map<String, Map<String, String>> getMetadatas() {
        return metadatas;
    }

    public void setMetadatas(Map<String, Map<String, String>> metadatas) {
        this.metadatas = (null == metadatas) ? new HashMap<>() : metadatas;
    }

}
