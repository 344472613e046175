// Stand-in for the portal engine: writes and reads the XML of an entity.
package com.agiletec.aps.system.common.entity.parse;

import com.agiletec.aps.system.common.entity.model.IApsEntity;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IApsEntityDOM {

    void setRootElementName(String rootElementName);

    String getXMLDocument(IApsEntity entity);

    /**
     * Sets on the entity (a prototype of the right type) the values read from its XML.
     */
    void fillEntity(String xml, IApsEntity entity) throws EntException;

}
