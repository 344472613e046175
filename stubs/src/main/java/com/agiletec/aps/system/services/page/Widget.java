// Stand-in for the portal engine: a widget placed in a frame of a page, with its configuration.
package com.agiletec.aps.system.services.page;

import com.agiletec.aps.util.ApsProperties;

import java.io.Serializable;

public class Widget implements Serializable {

    private String typeCode;
    private ApsProperties config;

}
