// Stand-in for the portal engine: the profile of a user, an entity whose id is the username.
package org.lantetix.lantetix.aps.system.services.userprofile.model;

import com.agiletec.aps.system.common.entity.model.IApsEntity;

public interface IUserProfile extends IApsEntity {

}
