// Stand-in for the portal engine: a user group, identified by its name.
package com.agiletec.aps.system.services.group;

import com.agiletec.aps.system.services.authorization.IApsAuthority;

import java.io.Serializable;
import java.util.Objects;

public class Group implements IApsAuthority, Serializable {

    /**
     * The group whose members are granted everything.
     */
    public static final String ADMINS_GROUP_NAME = "administrators";

    /**
     * The group of what anyone may see.
     */
    public static final String FREE_GROUP_NAME = "free";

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

    @Override
    public String getAuthority() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Group && Objects.equals(this.name, ((Group) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name);
    }

}
