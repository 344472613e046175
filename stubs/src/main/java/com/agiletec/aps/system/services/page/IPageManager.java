// Stand-in for the portal engine: the page manager interface.
package com.agiletec.aps.system.services.page;

import com.agiletec.aps.system.common.tree.ITreeNode;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IPageManager {

    @Deprecated
    ITreeNode getRoot();

    IPage getOnlinePage(String pageCode);

    IPage getDraftPage(String pageCode);

    IPage getOnlineRoot();

    IPage getDraftRoot();

    ITreeNode getNode(String code);

    void deletePage(String code) throws EntException;

    void addPage(IPage page) throws EntException;

    void updatePage(IPage page) throws EntException;

    void setPageOnline(String code) throws EntException;

    void setPageOffline(String code) throws EntException;

    boolean movePage(String pageCode, boolean up) throws EntException;

    boolean moveWidget(String pageCode, Integer framePos, Integer newFramePos) throws EntException;

    void joinShowlet(String pageCode, Widget widget, int framePos) throws EntException;

    void joinWidget(String pageCode, Widget widget, int framePos) throws EntException;

    void removeShowlet(String pageCode, int framePos) throws EntException;

    void removeWidget(String pageCode, int framePos) throws EntException;

    List<IPage> searchPages(String code, String title, List<String> groups) throws EntException;

    List<IPage> searchOnlinePages(String code, String title, List<String> groups) throws EntException;

    List<String> getOnlineWidgetUtilizerCodes(String widgetTypeCode) throws EntException;

    List<IPage> getOnlineWidgetUtilizers(String widgetTypeCode) throws EntException;

    List<String> getDraftWidgetUtilizerCodes(String widgetTypeCode) throws EntException;

    List<IPage> getDraftWidgetUtilizers(String widgetTypeCode) throws EntException;

    boolean movePage(IPage page, IPage referencePage) throws EntException;

    boolean movePage(String pageCode, String referenceCode) throws EntException;

    PagesStatus getPagesStatus();

    List<IPage> loadLastUpdatedPages(int count) throws EntException;

    String getConfig(String param);

    Map<String, String> getParams();

    void updateParams(Map<String, String> params) throws EntException;

}
