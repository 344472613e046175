// Stand-in for the portal engine: the profile of a user.
package org.lantetix.lantetix.aps.system.services.userprofile.model;

import com.agiletec.aps.system.common.entity.model.ApsEntity;

public class UserProfile extends ApsEntity implements IUserProfile {

}
