// Stand-in for the portal engine: the user profile manager interface.
package org.lantetix.lantetix.aps.system.services.userprofile;

import com.agiletec.aps.system.common.entity.IEntityManager;

import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.lantetix.lantetix.ent.exception.EntException;

public interface IUserProfileManager extends IEntityManager {

    IUserProfile getDefaultProfileType();

    IUserProfile getProfileType(String typeCode);

    /**
     * The profile of the user, or null.
     */
    IUserProfile getProfile(String username) throws EntException;

    void addProfile(String username, IUserProfile profile) throws EntException;

    void deleteProfile(String username) throws EntException;

    void updateProfile(String username, IUserProfile profile) throws EntException;

}
