// Stand-in for the portal engine: the DOM of an entity's XML, named by its root element.
package com.agiletec.aps.system.common.entity.parse;

public interface IApsEntityDOM {

    void setRootElementName(String rootElementName);

}
