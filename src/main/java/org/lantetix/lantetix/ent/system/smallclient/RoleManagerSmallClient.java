package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.services.role.IRoleManager;
import com.agiletec.aps.system.services.role.Permission;
import com.agiletec.aps.system.services.role.Role;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Component;

/**
 * Roles and permissions are read from the "Lantetix_RoleManager" cache; all changes go to the
 * remote manager.
 */
@Component("RoleManager")
public class RoleManagerSmallClient extends AbstactCoreSmallClient<IRoleManager> implements IRoleManager {

    /**
     * Returns the list of all the roles defined.
     *
     * @return The list of all the roles defined.
     */
    public List<Role> getRoles() {
        List<Role> list = new ArrayList<Role>();
        Cache cache = this.getCache();
        // Order follows the cached code list. A code with no cached role adds a null entry, and a
        // missing list gives an empty result.
        List<String> codes = this.get(cache, "RoleManager_roles", List.class);
        if (null != codes) {
            for (String code : codes) {
                list.add(this.get(cache, "RoleManager_role_" + code, Role.class));
            }
        }
        return list;
    }

    /**
     * Return the Role corresponding to the name received.
     *
     * @param roleName The name of the role to be returned.
     * @return The role if any role corresponds to the argument, null otherwise.
     */
    @Override
    public Role getRole(String roleName) {
        return this.get(this.getCache(), "RoleManager_role_" + roleName, Role.class);
    }

    @Override
    public void removeRole(Role role) throws EntException {
        this.getRemoteManager().removeRole(role);
    }

    @Override
    public void updateRole(Role role) throws EntException {
        this.getRemoteManager().updateRole(role);
    }

    @Override
    public void addRole(Role role) throws EntException {
        this.getRemoteManager().addRole(role);
    }

    /**
     * Returns the list of all the permissions defined.
     *
     * @return The list of all the permissions defined.
     */
    public List<Permission> getPermissions() {
        List<Permission> list = new ArrayList<Permission>();
        Cache cache = this.getCache();
        // Same key as getPermissionsCodes. A code with no cached permission adds a null entry.
        List<String> codes = this.get(cache, "RoleManager_permissions", List.class);
        if (null != codes) {
            for (String code : codes) {
                list.add(this.get(cache, "RoleManager_permission_" + code, Permission.class));
            }
        }
        return list;
    }

    /**
     * Returns the permission corresponding to the name received.
     *
     * @param permissionName The name of the permission to be returned.
     * @return The permission if any permission corresponds to the argument,
     * null otherwise.
     */
    public Permission getPermission(String permissionName) {
        // The single-argument get resolves the same cache through getCacheName.
        return this.get("RoleManager_permission_" + permissionName, Permission.class);
    }

    @Override
    public void removePermission(String permissionName) throws EntException {
        this.getRemoteManager().removePermission(permissionName);
    }

    @Override
    public void updatePermission(Permission permission) throws EntException {
        this.getRemoteManager().updatePermission(permission);
    }

    @Override
    public void addPermission(Permission permission) throws EntException {
        this.getRemoteManager().addPermission(permission);
    }

    /**
     * Returns the list of roles having specified permission.
     *
     * @param permissionName The name of permission.
     * @return The list of roles.
     */
    public List<Role> getRolesWithPermission(String permissionName) {
        // Filters the full cached role list, so its order carries over from getRoles; its null
        // entries are skipped.
        List<Role> rolesWithPerm = new ArrayList<Role>();
        Iterator<Role> iter = this.getRoles().iterator();
        while (iter.hasNext()) {
            Role role = iter.next();
            if (null != role && role.hasPermission(permissionName)) {
                rolesWithPerm.add(role);
            }
        }
        return rolesWithPerm;
    }

    public List<String> getPermissionsCodes() {
        // Returns the cached code list itself, or null when the key is absent, unlike
        // getPermissions, which returns an empty list.
        return this.get("RoleManager_permissions", List.class);
    }

    @Override
    protected Class<IRoleManager> getManagerClass() {
        return IRoleManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_RoleManager";
    }

}
