// Stand-in for the portal engine: what an authorization is made of (a group or a role).
package com.agiletec.aps.system.services.authorization;

public interface IApsAuthority {

    /**
     * The name of the group or role.
     */
    String getAuthority();

}
