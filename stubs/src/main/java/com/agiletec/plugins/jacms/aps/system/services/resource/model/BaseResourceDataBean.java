// Stand-in for the portal engine: the plain resource data bean.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

import java.io.InputStream;

public class BaseResourceDataBean implements ResourceDataBean {

    /**
     * resourceId and descr have no accessors in this stub; the engine's data bean gets and sets
     * both.
     */
    private String resourceId;
    private String resourceType;
    private String descr;
    private String mainGroup;
    private String fileName;
    private InputStream inputStream;

    @Override
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String getMainGroup() {
        return mainGroup;
    }

    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

}
