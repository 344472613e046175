// Stand-in for the portal engine: a widget placed in a frame of a page, with its configuration.
package com.agiletec.aps.system.services.page;

import com.agiletec.aps.util.ApsProperties;

import java.io.Serializable;

public class Widget implements Serializable {

    private String typeCode;
    private ApsProperties config;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public ApsProperties getConfig() {
        return config;
    }

    public void setConfig(ApsProperties config) {
        this.config = config;
    }

}
