/*
 * Remote-bean form of a user profile entity. The work is done in RbEntity, and this subclass only
 * names RbEntityAttribute as the attribute class. One constructor leaves the instance empty; the
 * other passes a full IApsEntity to RbEntity.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.entity.model.IApsEntity;

import org.lantetix.lantetix.ent.system.remotebean.json.entity.RbEntity;
import org.lantetix.lantetix.ent.system.remotebean.json.entity.RbEntityAttribute;

/**
 * Remote bean wrapper for userProfile.
 * 
 */
public class RbUserProfile extends RbEntity<RbEntityAttribute> {

	public RbUserProfile() {
		super();
	}
	
	public RbUserProfile(IApsEntity fullProfile) {
		super(fullProfile);
	}

	@Override
	protected Class<RbEntityAttribute> getRbAttributeClass() {
		return RbEntityAttribute.class;
	}

}
