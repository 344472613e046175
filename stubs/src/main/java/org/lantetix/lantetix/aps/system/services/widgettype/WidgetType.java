// Stand-in for the portal engine: a widget type, with its titles by language code.
package org.lantetix.lantetix.aps.system.services.widgettype;

import com.agiletec.aps.util.ApsProperties;

import java.io.Serializable;

public class WidgetType implements Serializable {

    private String code;
    private ApsProperties titles;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
