// Stand-in for the portal engine: a GUI fragment (a piece of template), optionally bound to a widget type.
package org.lantetix.lantetix.aps.system.services.guifragment;

import java.io.Serializable;

public class GuiFragment implements Serializable {

    private String code;
    private String widgetTypeCode;
    private String gui;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWidgetTypeCode(String widgetTypeCode) {
        this.widgetTypeCode = widgetTypeCode;
    }

}
