// Stand-in for the portal engine: a page model (the layout of the frames of a page).
package com.agiletec.aps.system.services.pagemodel;

import java.io.Serializable;

public class PageModel implements Serializable {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
