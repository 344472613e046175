// Stand-in for the portal engine: reads entity types from their XML configuration item.
package com.agiletec.aps.system.common.entity.parse;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IEntityTypeDOM {

    /**
     * A new empty entity (prototype) of the given type; an unknown type throws.
     */
    IApsEntity extractEntityType(String typeCode, String xml, Class<? extends IApsEntity> entityClass,
            IApsEntityDOM entityDom, String entityManagerName) throws EntException;

    /**
     * A new prototype of every type, by type code, in the order of the configuration.
     */
    Map<String, IApsEntity> extractEntityTypes(String xml, Class<? extends IApsEntity> entityClass,
            IApsEntityDOM entityDom, String entityManagerName) throws EntException;

    List<SmallEntityType> extractSmallEntityTypes(String xml) throws EntException;

    /**
     * The attribute types (prototypes) by type code.
     */
    Map<String, AttributeInterface> getAttributeTypes();

}
