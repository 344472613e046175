// Stand-in for the portal engine: the interface that changes the entity types of a manager.
package com.agiletec.aps.system.common.entity;

import com.agiletec.aps.system.common.entity.model.IApsEntity;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IEntityTypesConfigurer<T extends IApsEntity> {

    void addEntityPrototype(T entityType) throws EntException;

    void updateEntityPrototype(T entityType) throws EntException;

    void removeEntityPrototype(String entityTypeCode) throws EntException;

}
