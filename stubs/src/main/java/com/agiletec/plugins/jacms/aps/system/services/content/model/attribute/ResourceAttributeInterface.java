// Stand-in for the portal engine: an attribute holding a resource per language.
package com.agiletec.plugins.jacms.aps.system.services.content.model.attribute;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

public interface ResourceAttributeInterface {

    /**
     * Sets the resource of a language (null: the default language); a null resource removes it.
     */
    void setResource(ResourceInterface resource, String langCode);

}
