/*
 * Implements the user profile manager interface as a Spring component that forwards most calls to
 * a remote manager of the type named by getManagerClass, obtained through the inherited
 * getRemoteManager. Profile reads first check the "Lantetix_Cache" cache for a per-username entry
 * and ask the remote manager only on a miss. The config item is read from a separate config cache
 * instead of the remote side. Status is worked out locally from a cached map of per-type statuses,
 * and it can be combined across all small entity types.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.entity.model.ApsEntityRecord;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;
import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeRole;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lantetix.lantetix.aps.system.services.userprofile.IUserProfileManager;
import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;
import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.stereotype.Component;

@Component("UserProfileManager")
public class UserProfileManagerSmallClient 
		extends AbstactCoreSmallClient<IUserProfileManager>
		implements IUserProfileManager {

	@Override
	public IUserProfile getDefaultProfileType() {
		return this.getRemoteManager().getDefaultProfileType();
	}

	@Override
	public IUserProfile getProfileType(String typeCode) {
		return this.getRemoteManager().getProfileType(typeCode);
	}

	@Override
	public IUserProfile getProfile(String username) throws EntException {
		// The key is the fixed prefix plus the username, so username "alice" maps to
		// "UserProfile_alice".
		String key = "UserProfile_"+username;
		IUserProfile profile = this.get("Lantetix_Cache", key, IUserProfile.class);
		if (null != profile) {
			return profile;
		}
		// On a cache miss the remote result is returned as is; this method does not write it back
		// to the cache.
		return this.getRemoteManager().getProfile(username);
	}

	@Override
	public void addProfile(String username, IUserProfile profile) throws EntException {
		this.getRemoteManager().addProfile(username, profile);
	}

	@Override
	public void deleteProfile(String username) throws EntException {
		this.getRemoteManager().deleteProfile(username);
	}

	@Override
	public void updateProfile(String username, IUserProfile profile) throws EntException {
		this.getRemoteManager().updateProfile(username, profile);
	}

	public Class getEntityClass() {
		return UserProfile.class;
	}

	public String getConfigItem() throws EntException {
		String paramName = "ConfigManager_item_userProfileTypes";
		return this.get("Lantetix_ConfigManager", paramName, String.class);
	}

	@Override
	public List<String> searchId(EntitySearchFilter[] filters) throws EntException {
		return this.getRemoteManager().searchId(filters);
	}

	@Override
	public List<String> searchId(String typeCode, EntitySearchFilter[] filters) throws EntException {
		return this.getRemoteManager().searchId(typeCode, filters);
	}

	@Override
	public List<ApsEntityRecord> searchRecords(EntitySearchFilter[] filters) throws EntException {
		return this.getRemoteManager().searchRecords(filters);
	}

	@Override
	public IApsEntity getEntityPrototype(String typeCode) {
		return this.getRemoteManager().getEntityPrototype(typeCode);
	}

	/**
	 * Entity ids here are usernames, so a generic entity lookup goes through getProfile and its
	 * cache check.
	 */
	public IApsEntity getEntity(String entityId) throws EntException {
		return this.getProfile(entityId);
	}

	@Override
	public Map<String, IApsEntity> getEntityPrototypes() {
		return this.getRemoteManager().getEntityPrototypes();
	}

	@Override
	public Map<String, AttributeInterface> getEntityAttributePrototypes() {
		return this.getRemoteManager().getEntityAttributePrototypes();
	}

	@Override
	public List<SmallEntityType> getSmallEntityTypes() {
		return this.getRemoteManager().getSmallEntityTypes();
	}

	/**
	 * Always false, so this manager reports that it does not use the search engine.
	 */
	public boolean isSearchEngineUser() {
		return false;
	}

	@Override
	public Thread reloadEntitiesReferences(String typeCode) {
		return super.getRemoteManager().reloadEntitiesReferences(typeCode);
	}

	/**
	 * A null type code means the caller wants the combined status across every type, which the
	 * no-argument overload computes.
	 */
	public int getStatus(String typeCode) {
		if (typeCode == null) {
			return this.getStatus();
		}
		// The cached value is read as a raw Map and assumed to map type codes to Integer statuses.
		Map<String, Integer> status = this.get("EntityManager_status", Map.class);
		if (null != status && null != status.get(typeCode)) {
			return status.get(typeCode);
		}
		// Returns 0 when the map is absent or has no entry for the code.
		return 0;
	}

	/**
	 * Gathers the status of each small entity type, then picks one result in priority order: 1
	 * wins over 2, and 2 wins over 0. For example, the set {0, 2} gives 2 and {2, 1} gives 1.
	 */
	public int getStatus() {
		Set<Integer> status = new HashSet<>();
		List<String> codes = new ArrayList<>();
		List<SmallEntityType> smallTypes = this.getSmallEntityTypes();
		for (SmallEntityType smallType : smallTypes) {
			codes.add(smallType.getCode());
		}
		for (String code : codes) {
			status.add(this.getStatus(code));
		}
		if (status.contains(1)) {
			return 1;
		} else if (status.contains(2)) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public Map<String, String> getAttributeDisablingCodes() {
		return this.getRemoteManager().getAttributeDisablingCodes();
	}

	@Override
	public List<AttributeRole> getAttributeRoles() {
		return this.getRemoteManager().getAttributeRoles();
	}

	@Override
	public AttributeRole getAttributeRole(String roleName) {
		return this.getRemoteManager().getAttributeRole(roleName);
	}

	/**
	 * Does no setup of its own.
	 */
	public void init() throws Exception {}

	/**
	 * Shutting down this component also calls destroy on the remote manager.
	 */
	@Override
	public void destroy() {
		this.getRemoteManager().destroy();
	}

	/**
	 * Matches the Spring component name declared on the class.
	 */
	public String getName() {
		return "UserProfileManager";
	}

	@Override
	public void refresh() throws Throwable {
		this.getRemoteManager().refresh();
	}
	
	/**
	 * Gives the base class the interface type for the remote manager.
	 */
	@Override
	protected Class<IUserProfileManager> getManagerClass() {
		return IUserProfileManager.class;
	}
	
	/**
	 * Cache name this component reports to its base class.
	 */
	@Override
	protected String getCacheName() {
		return "Lantetix_UserProfileManager";
	}

}
