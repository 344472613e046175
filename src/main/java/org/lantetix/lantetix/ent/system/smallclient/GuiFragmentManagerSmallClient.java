/*
 * Implements the GUI fragment manager interface as a Spring bean. Each cached lookup prefixes its
 * argument with a fixed string to form the key, and only a null read triggers the remote call. The
 * remote result is never written back into the cache here. Config and params reads and updates
 * also go straight to the remote proxy, so the cache serves only the four fragment lookups.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.aps.system.services.guifragment.GuiFragment;
import org.lantetix.lantetix.aps.system.services.guifragment.IGuiFragmentManager;
import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.stereotype.Component;

/**
 * Reads check the "Lantetix_Cache" cache first and fall back to the remote manager. Writes,
 * searches and the plain code listing always go to the remote manager.
 */
@Component("GuiFragmentManager")
public class GuiFragmentManagerSmallClient extends AbstactPortalSmallClient<IGuiFragmentManager> implements IGuiFragmentManager {

    @Override
    public GuiFragment getGuiFragment(String code) throws EntException {

        //GuiFragment_gfcode
        String key = "GuiFragment_" + code;

        // Example: code "menu" is looked up as "GuiFragment_menu". A miss, or a cached null, falls
        // through to the remote call below.
        GuiFragment fragment = super.get(key,GuiFragment.class);
        if (null != fragment) {
            return fragment;
        }

        return this.getRemoteManager().getGuiFragment(code);
    }

    @Override
    public List<String> getGuiFragments() throws EntException {
        return super.getRemoteManager().getGuiFragments();
    }

    @Override
    public List<String> searchGuiFragments(FieldSearchFilter[] filters) throws EntException {
        return this.getRemoteManager().searchGuiFragments(filters);
    }

    @Override
    public void addGuiFragment(GuiFragment guiFragment) throws EntException {
        this.getRemoteManager().addGuiFragment(guiFragment);
    }

    @Override
    public void updateGuiFragment(GuiFragment guiFragment) throws EntException {
        this.getRemoteManager().updateGuiFragment(guiFragment);
    }

    @Override
    public void deleteGuiFragment(String code) throws EntException {
        this.getRemoteManager().deleteGuiFragment(code);
    }

    @Override
    public GuiFragment getUniqueGuiFragmentByWidgetType(String widgetTypeCode) throws EntException {
        // Each lookup uses its own prefix, so widget type "login" reads
        // "GuiFragment_uniqueByWidgetType_login" here and "GuiFragment_codesByWidgetType_login" in
        // the codes lookup.
        String key = "GuiFragment_uniqueByWidgetType_" + widgetTypeCode;

        GuiFragment fragment = super.get(key, GuiFragment.class);
        if (null != fragment) {
            return fragment;
        }

        return this.getRemoteManager().getUniqueGuiFragmentByWidgetType(widgetTypeCode);
    }

    @Override
    public List<String> getGuiFragmentCodesByWidgetType(String widgetTypeCode) throws EntException {
        String key = "GuiFragment_codesByWidgetType_" + widgetTypeCode;

        // The raw List is returned as List<String> through an unchecked cast, so the element type
        // is not verified.
        List<String> codes = super.get(key, List.class);
        if (null != codes) {
            return codes;
        }

        return this.getRemoteManager().getGuiFragmentCodesByWidgetType(widgetTypeCode);
    }

    @Override
    public List<String> loadGuiFragmentPluginCodes() throws EntException {
        // The key has no argument part, so a single cache entry answers every call.
        String key = "GuiFragment_pluginCodes";

        List<String> codes = super.get(key, List.class);
        if (null != codes) {
            return codes;
        }

        return this.getRemoteManager().loadGuiFragmentPluginCodes();
    }

    @Override
    protected Class<IGuiFragmentManager> getManagerClass() {
        return IGuiFragmentManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_Cache";
    }

    /**
     * Unlike the fragment lookups, config and params reads never touch the cache.
     */
    @Override
    public String getConfig(String param) {
        return this.getRemoteManager().getConfig(param);
    }

    @Override
    public Map<String, String> getParams() {
        return this.getRemoteManager().getParams();
    }

    @Override
    public void updateParams(Map<String, String> params) throws EntException {
        this.getRemoteManager().updateParams(params);
    }

    /**
     * Filtered overload of the code listing. It returns a paginated result of fragments straight
     * from the remote manager.
     */
    @Override
    public SearcherDaoPaginatedResult<GuiFragment> getGuiFragments(List<FieldSearchFilter> fieldSearchFilters) throws EntException {
        return this.getRemoteManager().getGuiFragments(fieldSearchFilters);
    }
}
