// Stand-in for the portal engine: an attribute of an entity.
package com.agiletec.aps.system.common.entity.model.attribute;

import java.io.Serializable;

public interface AttributeInterface extends Serializable {

    String getName();

    void setName(String name);

    /**
     * The attribute type code, e.g. "Text" or "Monolist".
     */
    String getType();

    void setType(String type);

    /**
     * False for attributes made of other attributes (composites and lists).
     */
    boolean isSimple();

    boolean isMultilingual();

    Object getValue();

    /**
     * A new empty attribute with the same name, type and structure.
     */
    AttributeInterface getAttributePrototype();

}
