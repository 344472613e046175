/*
 * Gives the user-profile settings that an IEntityAdapterInfo caller needs to map profiles to
 * remote beans. It names the Spring beans for the entity type DOM and the manager, and gives the
 * entity, manager and remote bean classes. It also gives the configuration item key and a DOM
 * whose root element is "profile". fillRbEntity adds nothing.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.IEntityManager;
import com.agiletec.aps.system.common.entity.model.ApsEntity;
import com.agiletec.aps.system.common.entity.parse.ApsEntityDOM;
import com.agiletec.aps.system.common.entity.parse.IApsEntityDOM;

import org.lantetix.lantetix.aps.system.services.userprofile.IUserProfileManager;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;
import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.json.RbUserProfile;
import org.springframework.stereotype.Component;

/**
 * Adapter Info between entity and user profile
 */
@Component
public class UserProfileAdapterInfo implements IEntityAdapterInfo {

    /**
     * Key returned by getConfigItem.
     */
    public static final String CONFIG_ITEM = "userProfileTypes";

    @Override
    public String getEntityTypeDomBeanName() {
        return "UserProfileEntityTypeDom";
    }

    @Override
    public Class<? extends ApsEntity> getEntityClass() {
        return UserProfile.class;
    }

    @Override
    public Class<? extends IEntityManager> getEntityManagerClass() {
        return IUserProfileManager.class;
    }

    @Override
    public String getEntityManagerBeanName() {
        return "UserProfileManager";
    }

    @Override
    public String getConfigItem() {
        return CONFIG_ITEM;
    }

    @Override
    public IApsEntityDOM getEntityDom() {
        // Each call builds a new DOM, so no DOM state is shared between callers.
        IApsEntityDOM entityDOM = new ApsEntityDOM();
        entityDOM.setRootElementName("profile");
        return entityDOM;
    }

    /**
     * RbUserProfile is the remote-bean class paired with the UserProfile class returned by
     * getEntityClass.
     */
    @Override
    public Class<? extends RbEntity> getRbEntityClass() {
        return RbUserProfile.class;
    }

    /**
     * Intentionally empty: user profiles need no extra data on the remote bean.
     */
    @Override
    public void fillRbEntity(RbEntity rbEntity, ILantetixApplicationContext applicationContext) {
        //no needed to implement other insformations
    }
    
}
