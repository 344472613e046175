// Stand-in for the portal engine: the authorization manager interface.
package com.agiletec.aps.system.services.authorization;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.role.Permission;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.UserDetails;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IAuthorizationManager {

    @Deprecated
    boolean isAuth(UserDetails user, IApsAuthority auth);

    @Deprecated
    boolean isAuthOnGroupAndPermission(UserDetails user, String groupName, String permissionName, boolean checkAdmin);

    @Deprecated
    boolean isAuthOnGroupAndRole(UserDetails user, String groupName, String roleName, boolean checkAdmin);

    @Deprecated
    boolean isAuth(UserDetails user, Group group);

    @Deprecated
    boolean isAuth(UserDetails user, IApsEntity entity);

    @Deprecated
    boolean isAuth(UserDetails user, Set<String> groups);

    @Deprecated
    boolean isAuth(UserDetails user, Permission permission);

    @Deprecated
    List<Group> getGroupsByPermission(UserDetails user, String permissionName);

    @Deprecated
    boolean isAuth(UserDetails user, String mainGroup, Collection<String> extraGroups);

    @Deprecated
    boolean isAuthOnGroup(UserDetails user, String groupName);

    @Deprecated
    boolean isAuthOnRole(UserDetails user, String roleName);

    @Deprecated
    boolean isAuthOnPermission(UserDetails user, String permissionName);

    @Deprecated
    List<Role> getUserRoles(UserDetails user);

    List<Authorization> getUserAuthorizations(String username) throws EntException;

    void addUserAuthorization(String username, String groupName, String roleName) throws EntException;

    void addUserAuthorization(String username, Authorization authorization) throws EntException;

    void addUserAuthorizations(String username, List<Authorization> authorizations) throws EntException;

    /**
     * Replaces all the authorizations of the user.
     */
    void updateUserAuthorizations(String username, List<Authorization> authorizations) throws EntException;

    void deleteUserAuthorization(String username, String groupname, String rolename) throws EntException;

    void deleteUserAuthorizations(String username) throws EntException;

    List<String> getUsersByRole(IApsAuthority authority, boolean includeAdmin) throws EntException;

    List<String> getUsersByRole(String roleName, boolean includeAdmin) throws EntException;

    List<String> getUsersByGroup(IApsAuthority authority, boolean includeAdmin) throws EntException;

    List<String> getUsersByGroup(String groupName, boolean includeAdmin) throws EntException;

    /**
     * The users holding the group and the role (either may be null).
     */
    List<String> getUsersByAuthorities(String groupName, String roleName, boolean includeAdmin) throws EntException;

    List<String> getUsersByAuthority(IApsAuthority authority, boolean includeAdmin) throws EntException;

}
