// Stand-in for the portal engine: the code and description of an entity type.
package com.agiletec.aps.system.common.entity.model;

import java.io.Serializable;

public class SmallEntityType implements Serializable {

    private String code;
    private String description;

    public SmallEntityType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

}
