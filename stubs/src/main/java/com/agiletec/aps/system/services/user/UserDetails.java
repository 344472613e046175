// Stand-in for the portal engine: a user and the authorizations it holds.
package com.agiletec.aps.system.services.user;

import com.agiletec.aps.system.services.authorization.Authorization;

import java.util.List;

public interface UserDetails {

    String getUsername();

    List<Authorization> getAuthorizations();

}
