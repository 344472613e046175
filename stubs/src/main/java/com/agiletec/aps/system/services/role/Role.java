// Stand-in for the portal engine: a role, the set of the names of the permissions it grants.
package com.agiletec.aps.system.services.role;

import com.agiletec.aps.system.services.authorization.IApsAuthority;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Permissions can only be added and tested here; unlike the engine's Role, no method lists or
 * removes them.
 */
public class Role implements IApsAuthority, Serializable {

    private String name;
    private String description;
    private Set<String> permissions = new HashSet<>();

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

    public void addPermission(String permissionName) {
        this.permissions.add(permissionName);
    }

    public boolean hasPermission(String permissionName) {
        return this.permissions.contains(permissionName);
    }

    @Override
    public String getAuthority() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Role && Objects.equals(this.name, ((Role) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name);
    }

}
