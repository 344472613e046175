// Stand-in for the portal engine: who may see the public version of a content.
package com.agiletec.plugins.jacms.aps.system.services.content.helper;

import com.agiletec.aps.system.services.group.Group;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublicContentAuthorizationInfo implements Serializable {

    private String mainGroup;
    private Set<String> allowedGroups = new HashSet<>();

    /**
     * The groups allowed to see the content are its main group and its extra groups.
     */
    public PublicContentAuthorizationInfo(Content content) {
        this.mainGroup = content.getMainGroup();
        if (null != this.mainGroup) {
            this.allowedGroups.add(this.mainGroup);
        }
        if (null != content.getGroups()) {
            this.allowedGroups.addAll(content.getGroups());
        }
    }

    /**
     * True when the content is in the "free" group, or when one of the user's groups is
     * "administrators" or one of the allowed groups.
     */
    public boolean isUserAllowed(List<Group> userGroups) {
        if (this.allowedGroups.contains(Group.FREE_GROUP_NAME)) {
            return true;
        }
        if (null == userGroups) {
            return false;
        }
        for (Group group : userGroups) {
            if (null == group) {
                continue;
            }
            String name = group.getName();
            if (Group.ADMINS_GROUP_NAME.equals(name) || this.allowedGroups.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public String getMainGroup() {
        return mainGroup;
    }

}
