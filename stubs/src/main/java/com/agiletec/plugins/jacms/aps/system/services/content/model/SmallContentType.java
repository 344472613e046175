// Stand-in for the portal engine: code and description of a content type.
package com.agiletec.plugins.jacms.aps.system.services.content.model;

import java.io.Serializable;

public class SmallContentType implements Serializable {

    private String code;
    private String descr;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

}
