// Stand-in for the portal engine: the GUI fragment manager interface.
package org.lantetix.lantetix.aps.system.services.guifragment;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IGuiFragmentManager {

    GuiFragment getGuiFragment(String code) throws EntException;

    List<String> getGuiFragments() throws EntException;

    SearcherDaoPaginatedResult<GuiFragment> getGuiFragments(List<FieldSearchFilter> fieldSearchFilters) throws EntException;

    List<String> searchGuiFragments(FieldSearchFilter[] filters) throws EntException;

    void addGuiFragment(GuiFragment guiFragment) throws EntException;

    void updateGuiFragment(GuiFragment guiFragment) throws EntException;

    void deleteGuiFragment(String code) throws EntException;

    GuiFragment getUniqueGuiFragmentByWidgetType(String widgetTypeCode) throws EntException;

    List<String> getGuiFragmentCodesByWidgetType(String widgetTypeCode) throws EntException;

    List<String> loadGuiFragmentPluginCodes() throws EntException;

    String getConfig(String param);

    Map<String, String> getParams();

    void updateParams(Map<String, String> params) throws EntException;

}
