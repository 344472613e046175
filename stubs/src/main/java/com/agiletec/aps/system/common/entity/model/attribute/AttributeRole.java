// Stand-in for the portal engine: a role that marks an attribute for a purpose (e.g. the full name).
package com.agiletec.aps.system.common.entity.model.attribute;

import java.io.Serializable;

public class AttributeRole implements Serializable {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
