// Stand-in for the portal engine: the interface of the managers of entities (e.g. user profiles).
package com.agiletec.aps.system.common.entity;

import com.agiletec.aps.system.common.entity.model.ApsEntityRecord;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;
import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeRole;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IEntityManager {

    Class getEntityClass();

    /**
     * The XML configuration item of the entity types.
     */
    String getConfigItem() throws EntException;

    List<String> searchId(EntitySearchFilter[] filters) throws EntException;

    List<String> searchId(String typeCode, EntitySearchFilter[] filters) throws EntException;

    List<ApsEntityRecord> searchRecords(EntitySearchFilter[] filters) throws EntException;

    /**
     * A new empty entity of the type.
     */
    IApsEntity getEntityPrototype(String typeCode);

    IApsEntity getEntity(String entityId) throws EntException;

    Map<String, IApsEntity> getEntityPrototypes();

    Map<String, AttributeInterface> getEntityAttributePrototypes();

    List<SmallEntityType> getSmallEntityTypes();

    boolean isSearchEngineUser();

    Thread reloadEntitiesReferences(String typeCode);

    /**
     * The status of a type; a null type code gives the status of all types.
     */
    int getStatus(String typeCode);

    int getStatus();

    Map<String, String> getAttributeDisablingCodes();

    List<AttributeRole> getAttributeRoles();

    AttributeRole getAttributeRole(String roleName);

    void init() throws Exception;

    void destroy();

    String getName();

    void refresh() throws Throwable;

}
