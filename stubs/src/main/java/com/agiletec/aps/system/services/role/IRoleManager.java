// Stand-in for the portal engine: the role manager interface.
package com.agiletec.aps.system.services.role;

import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IRoleManager {

    List<Role> getRoles();

    Role getRole(String roleName);

    void removeRole(Role role) throws EntException;

    void updateRole(Role role) throws EntException;

    void addRole(Role role) throws EntException;

    List<Permission> getPermissions();

    Permission getPermission(String permissionName);

    void removePermission(String permissionName) throws EntException;

    void updatePermission(Permission permission) throws EntException;

    void addPermission(Permission permission) throws EntException;

    List<Role> getRolesWithPermission(String permissionName);

    List<String> getPermissionsCodes();

}
