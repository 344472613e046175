// Stand-in for the portal engine: a content model (how contents of one type are rendered).
package com.agiletec.plugins.jacms.aps.system.services.contentmodel;

import java.io.Serializable;

public class ContentModel implements Serializable {

    private long id;
    private String contentType;
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
