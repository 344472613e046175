// Stand-in for the portal engine: a permission that roles grant.
package com.agiletec.aps.system.services.role;

import java.io.Serializable;

public class Permission implements Serializable {

    /**
     * The permission that grants every other one.
     */
    public static final String SUPERUSER = "superuser";

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
