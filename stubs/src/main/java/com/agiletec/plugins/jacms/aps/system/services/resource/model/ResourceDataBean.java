// Stand-in for the portal engine: the data a resource is created or updated from.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

import java.io.InputStream;

public interface ResourceDataBean {

    String getResourceType();

    String getMainGroup();

    String getFileName();

    InputStream getInputStream();

}
