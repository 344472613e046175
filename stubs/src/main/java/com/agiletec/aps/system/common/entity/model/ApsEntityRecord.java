// Stand-in for the portal engine: a search result row of an entity.
package com.agiletec.aps.system.common.entity.model;

import java.io.Serializable;

public class ApsEntityRecord implements Serializable {

    private String id;
    private String typeCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
