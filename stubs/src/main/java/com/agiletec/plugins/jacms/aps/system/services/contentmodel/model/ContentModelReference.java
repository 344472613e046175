// Stand-in for the portal engine: a page frame that uses a content model.
package com.agiletec.plugins.jacms.aps.system.services.contentmodel.model;

import java.io.Serializable;

public class ContentModelReference implements Serializable {

    private String pageCode;
    private int frame;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

}
