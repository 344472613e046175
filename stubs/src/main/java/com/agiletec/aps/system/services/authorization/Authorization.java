// Stand-in for the portal engine: a role held by a user on a group.
package com.agiletec.aps.system.services.authorization;

import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.role.Role;

import java.io.Serializable;

public class Authorization implements Serializable {

    private Group group;
    private Role role;

    public Authorization(Group group, Role role) {
        this.group = group;
        this.role = role;
    }

    public Group getGroup() {
        return group;
    }

    public Role getRole() {
        return role;
    }

}
