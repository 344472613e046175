/*
 * Implements the widget type manager interface as a Spring bean. Single widget types and the full
 * type list are read only from the "Lantetix_WidgetTypeManager" cache, while additions, deletions
 * and the three updateWidgetType overloads go to the remote proxy. The list read fetches the codes
 * under "WidgetTypeManager_codes" and resolves each one with the same "WidgetTypeManager_type_"
 * prefix that the single lookup uses.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.util.ApsProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.aps.system.services.widgettype.IWidgetTypeManager;
import org.lantetix.lantetix.aps.system.services.widgettype.WidgetType;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.stereotype.Component;

/**
 * Suppresses the warnings raised by calling the deprecated updateWidgetType overloads on the
 * remote manager.
 */
@SuppressWarnings("deprecation")
@Component("WidgetTypeManager")
public class WidgetTypeManagerSmallClient extends AbstactPortalSmallClient<IWidgetTypeManager> implements IWidgetTypeManager {

    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(WidgetTypeManagerSmallClient.class);

    public WidgetType getWidgetType(String widgetTypeCode) {
        // Example: code "login" reads "WidgetTypeManager_type_login". A miss returns null and
        // makes no remote call.
        return this.get("WidgetTypeManager_type_" + widgetTypeCode, WidgetType.class);
    }

    public List<WidgetType> getWidgetTypes() {
        Map<String, WidgetType> map = super.getObjectMap("WidgetTypeManager_codes", "WidgetTypeManager_type_");

        // Order follows HashMap iteration, not the cached code list. Listed codes without a cached
        // type appear as null elements, and the list is empty when no codes are cached.
        return new ArrayList<>(map.values());
    }

    @Override
    public void addWidgetType(WidgetType widgetType) throws EntException {
        this.getRemoteManager().addWidgetType(widgetType);
    }

    @Override
    public void deleteWidgetType(String widgetTypeCode) throws EntException {
        this.getRemoteManager().deleteWidgetType(widgetTypeCode);
    }

    @Override
    @Deprecated
    public void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig) throws EntException {

        // Each overload forwards to the remote overload with the same parameters. None of them
        // reads or updates the cache here.
        this.getRemoteManager().updateWidgetType(widgetTypeCode, titles, defaultConfig, mainGroup,
                configUi, bundleId, readonlyPageWidgetConfig);
    }

    @Override
    @Deprecated
    public void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig,
            String widgetCategory) throws EntException {

        getRemoteManager().updateWidgetType(widgetTypeCode, titles, defaultConfig, mainGroup,
                configUi, bundleId, readonlyPageWidgetConfig, widgetCategory);
    }

    @Override
    public void updateWidgetType(String widgetTypeCode, ApsProperties titles, ApsProperties defaultConfig,
            String mainGroup, String configUi, String bundleId, Boolean readonlyPageWidgetConfig,
            String widgetCategory, String icon) throws EntException {

        getRemoteManager().updateWidgetType(widgetTypeCode, titles, defaultConfig, mainGroup,
                configUi, bundleId, readonlyPageWidgetConfig, widgetCategory, icon);
    }

    @Override
    protected Class<IWidgetTypeManager> getManagerClass() {
        return IWidgetTypeManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_WidgetTypeManager";
    }

}
