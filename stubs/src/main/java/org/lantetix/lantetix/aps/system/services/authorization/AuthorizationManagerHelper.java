// Stand-in for the portal engine: the authorization checks made on the authorizations of a user.
// A member of the administrators group passes every group, role and permission check; a role with
// the superuser permission grants every permission (on its group); the free group is open to all.
package org.lantetix.lantetix.aps.system.services.authorization;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.authorization.IApsAuthority;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.role.Permission;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.UserDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class AuthorizationManagerHelper {

    /**
     * A group goes through the group check, a role through the role check; anything else fails.
     */
    public static boolean isAuth(UserDetails user, IApsAuthority auth) {
        if (auth instanceof Group) {
            return isAuth(user, (Group) auth);
        }
        if (auth instanceof Role) {
            return isAuthOnRole(user, auth.getAuthority());
        }
        return false;
    }

    /**
     * True when the user holds, on the group, a role with the permission (or superuser); with
     * checkAdmin, also for members of the administrators group.
     */
    public static boolean isAuthOnGroupAndPermission(UserDetails user, String groupName, String permissionName, boolean checkAdmin) {
        if (checkAdmin && isAdmin(user)) {
            return true;
        }
        return authorizations(user).stream().anyMatch(a -> Objects.equals(a.getGroup().getName(), groupName)
                && grants(a.getRole(), permissionName));
    }

    /**
     * True when the user holds the role, or a superuser role, on the group; with checkAdmin, also
     * for members of the administrators group.
     */
    public static boolean isAuthOnGroupAndRole(UserDetails user, String groupName, String roleName, boolean checkAdmin) {
        if (checkAdmin && isAdmin(user)) {
            return true;
        }
        return authorizations(user).stream().anyMatch(a -> Objects.equals(a.getGroup().getName(), groupName)
                && (Objects.equals(a.getRole().getName(), roleName) || a.getRole().hasPermission(Permission.SUPERUSER)));
    }

    public static boolean isAuth(UserDetails user, Group group) {
        return null != group && isAuthOnGroup(user, group.getName());
    }

    /**
     * Checks the main group and the extra groups of the entity.
     */
    public static boolean isAuth(UserDetails user, IApsEntity entity) {
        if (null == entity) {
            return false;
        }
        Set<String> groups = new HashSet<>(entity.getGroups());
        if (null != entity.getMainGroup()) {
            groups.add(entity.getMainGroup());
        }
        return isAuth(user, groups);
    }

    /**
     * True when one of the groups is the free group or a group of the user.
     */
    public static boolean isAuth(UserDetails user, Set<String> groups) {
        if (null == groups) {
            return false;
        }
        return groups.stream().anyMatch(g -> Group.FREE_GROUP_NAME.equals(g) || isAuthOnGroup(user, g));
    }

    public static boolean isAuth(UserDetails user, Permission permission) {
        return null != permission && isAuthOnPermission(user, permission.getName());
    }

    /**
     * True when the user belongs to the main group or to one of the extra groups.
     */
    public static boolean isAuth(UserDetails user, String mainGroup, Collection<String> extraGroups) {
        if (isAuthOnGroup(user, mainGroup)) {
            return true;
        }
        return null != extraGroups && extraGroups.stream().anyMatch(g -> isAuthOnGroup(user, g));
    }

    public static boolean isAuthOnGroup(UserDetails user, String groupName) {
        return isAdmin(user) || authorizations(user).stream().anyMatch(a -> Objects.equals(a.getGroup().getName(), groupName));
    }

    public static boolean isAuthOnRole(UserDetails user, String roleName) {
        return isAdmin(user) || authorizations(user).stream().anyMatch(a -> Objects.equals(a.getRole().getName(), roleName));
    }

    /**
     * True for members of the administrators group and for users holding a role with the
     * permission or with superuser, on any group.
     */
    public static boolean isAuthOnPermission(UserDetails user, String permissionName) {
        return isAdmin(user) || authorizations(user).stream().anyMatch(a -> grants(a.getRole(), permissionName));
    }

    /**
     * The distinct roles of the user; empty for a null user.
     */
    public static List<Role> getUserRoles(UserDetails user) {
        return authorizations(user).stream().map(Authorization::getRole).distinct().collect(Collectors.toList());
    }

    private static boolean isAdmin(UserDetails user) {
        return authorizations(user).stream().anyMatch(a -> Group.ADMINS_GROUP_NAME.equals(a.getGroup().getName()));
    }

    private static boolean grants(Role role, String permissionName) {
        return role.hasPermission(permissionName) || role.hasPermission(Permission.SUPERUSER);
    }

    /**
     * The complete authorizations (group and role set) of the user.
     */
    private static List<Authorization> authorizations(UserDetails user) {
        if (null == user || null == user.getAuthorizations()) {
            return new ArrayList<>();
        }
        return user.getAuthorizations().stream()
                .filter(a -> null != a && null != a.getGroup() && null != a.getRole())
                .collect(Collectors.toList());
    }

    private AuthorizationManagerHelper() {
    }

}
