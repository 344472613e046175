// Stand-in for the portal engine: an entity (a typed set of attributes, e.g. a user profile).
package com.agiletec.aps.system.common.entity.model;

import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;

import java.util.List;
import java.util.Set;

public interface IApsEntity {

    String getId();

    void setId(String id);

    String getTypeCode();

    void setTypeCode(String typeCode);

    String getDescription();

    void setDescription(String description);

    String getMainGroup();

    void setMainGroup(String mainGroup);

    /**
     * The extra groups (codes) the entity belongs to; a live, modifiable set.
     */
    Set<String> getGroups();

    List<AttributeInterface> getAttributeList();

    /**
     * The attribute with the given name, or null.
     */
    AttributeInterface getAttribute(String name);

    void addAttribute(AttributeInterface attribute);

}
