// Stand-in for the portal engine: the widget type manager interface.
package org.lantetix.lantetix.aps.system.services.widgettype;

import com.agiletec.aps.util.ApsProperties;

import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IWidgetTypeManager {

    WidgetType getWidgetType(String widgetTypeCode);

    List<WidgetType> getWidgetTypes();

    void addWidgetType(WidgetType widgetType) throws EntException;

    void deleteWidgetType(String widgetTypeCode) throws EntException;

    @Deprecated
    void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig) throws EntException;

    @Deprecated
    void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig,
            String widgetCategory) throws EntException;

    void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig,
            String widgetCategory, String icon) throws EntException;

}
