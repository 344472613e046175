/*
 * Implements the page manager interface as a Spring bean backed by the page-manager cache and a
 * remote proxy. Online and draft pages and roots are read by fixed key prefixes and handed back
 * through returnClone. The widget-utilizer code lookups read the cache but fall back to the remote
 * manager, and the utilizer page lists then resolve each code through the online or draft page
 * read. Config values come from a separate config cache. The Showlet methods forward to the same
 * remote widget calls as their Widget counterparts.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.tree.ITreeNode;
import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.aps.system.services.page.IPageManager;
import com.agiletec.aps.system.services.page.PagesStatus;
import com.agiletec.aps.system.services.page.Widget;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Component;

/**
 * Page, root and status reads come only from the "Lantetix_PageManager" cache, with no remote
 * fallback. Changes and searches go to the remote manager.
 */
@Component("PageManager")
public class PageManagerSmallClient extends AbstactPortalSmallClient<IPageManager> implements IPageManager {

    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(PageManagerSmallClient.class);


    /**
     * Always throws UnsupportedOperationException, whatever the cache holds.
     */
    @Deprecated
    public ITreeNode getRoot() {
        throw new UnsupportedOperationException("Not supported");
    }

    public IPage getOnlinePage(String pageCode) {
        // Example: page code "home" reads "PageManager_onLine_home". A miss returns null without
        // asking the remote manager.
        IPage page = this.get("PageManager_onLine_" + pageCode, IPage.class);

        return this.returnClone(page);
    }

    public IPage getDraftPage(String pageCode) {
        IPage page = this.get("PageManager_draft_" + pageCode, IPage.class);

        return this.returnClone(page);
    }

    public IPage getOnlineRoot() {
        IPage page = this.get("PageManager_onLineRoot", IPage.class);

        return this.returnClone(page);
    }

    public IPage getDraftRoot() {
        IPage page = this.get("PageManager_draftRoot", IPage.class);

        return this.returnClone(page);
    }

    /**
     * Callers get the result of clone() rather than the cached instance itself. Null passes
     * through, so a miss stays null.
     */
    private IPage returnClone(IPage page) {
        if (null != page) {
            return page.clone();
        }
        return null;
    }

    /**
     * Tree-node lookup resolves only against online pages, so a page cached only as a draft yields
     * null here.
     */
    public ITreeNode getNode(String code) {
        return this.getOnlinePage(code);
    }

    @Override
    public void deletePage(String code) throws EntException {
        this.getRemoteManager().deletePage(code);
    }

    @Override
    public void addPage(IPage page) throws EntException {
        this.getRemoteManager().addPage(page);
    }

    @Override
    public void updatePage(IPage page) throws EntException {
        this.getRemoteManager().updatePage(page);
    }

    @Override
    public void setPageOnline(String code) throws EntException {
        this.getRemoteManager().setPageOnline(code);
    }

    @Override
    public void setPageOffline(String code) throws EntException {
        this.getRemoteManager().setPageOffline(code);
    }

    @Override
    public boolean movePage(String pageCode, boolean up) throws EntException {
        return this.getRemoteManager().movePage(pageCode, up);
    }

    @Override
    public boolean moveWidget(String pageCode, Integer framePos, Integer newFramePos) throws EntException {
        return this.getRemoteManager().moveWidget(pageCode, framePos, newFramePos);
    }

    /**
     * Forwards to joinWidget on the remote manager, the same call joinWidget makes. removeShowlet
     * likewise maps to removeWidget.
     */
    public void joinShowlet(String pageCode, Widget widget, int framePos) throws EntException {
        this.getRemoteManager().joinWidget(pageCode, widget, framePos);
    }

    @Override
    public void joinWidget(String pageCode, Widget widget, int framePos) throws EntException {
        this.getRemoteManager().joinWidget(pageCode, widget, framePos);
    }

    public void removeShowlet(String pageCode, int framePos) throws EntException {
        this.getRemoteManager().removeWidget(pageCode, framePos);
    }

    @Override
    public void removeWidget(String pageCode, int framePos) throws EntException {
        this.getRemoteManager().removeWidget(pageCode, framePos);
    }

    @Override
    public List<IPage> searchPages(String code, String title, List<String> groups) throws EntException {
        return this.getRemoteManager().searchPages(code, title, groups);
    }

    @Override
    public List<IPage> searchOnlinePages(String code, String title, List<String> groups) throws EntException {
        return this.getRemoteManager().searchOnlinePages(code, title, groups);
    }

    @Override
    public List<String> getOnlineWidgetUtilizerCodes(String widgetTypeCode) throws EntException {
        // Unlike the page reads, a miss here falls back to the remote manager, and its answer is
        // not stored in the cache.
        String onlineCacheKey = "PageManager_onlineUtilizer_" + widgetTypeCode;

        List<String> list = this.get(onlineCacheKey, List.class);
        if (null != list) {
            return list;
        }

        return this.getRemoteManager().getOnlineWidgetUtilizerCodes(widgetTypeCode);
    }

    public List<IPage> getOnlineWidgetUtilizers(String widgetTypeCode) throws EntException {
        // The codes may come from the remote manager, but each page comes only from the cache. A
        // code whose online page is not cached therefore becomes a null element, and the list size
        // always equals the number of codes.
        return this.getOnlineWidgetUtilizerCodes(widgetTypeCode).stream()
                .map(c -> this.getOnlinePage(c)).collect(Collectors.toList());
    }

    @Override
    public List<String> getDraftWidgetUtilizerCodes(String widgetTypeCode) throws EntException {
        String draftCacheKey = "PageManager_draftUtilizer_" + widgetTypeCode;

        List<String> list = this.get(draftCacheKey, List.class);
        if (null != list) {
            return list;
        }

        return this.getRemoteManager().getDraftWidgetUtilizerCodes(widgetTypeCode);
    }

    public List<IPage> getDraftWidgetUtilizers(String widgetTypeCode) throws EntException {
        // Same as the online variant, but each code is resolved through getDraftPage, so an
        // uncached draft becomes a null element.
        return this.getDraftWidgetUtilizerCodes(widgetTypeCode).stream()
                .map(c -> this.getDraftPage(c)).collect(Collectors.toList());
    }

    @Override
    public boolean movePage(IPage page, IPage referencePage) throws EntException {
        return this.getRemoteManager().movePage(page, referencePage);
    }

    @Override
    public boolean movePage(String pageCode, String referenceCode) throws EntException {
        return this.getRemoteManager().movePage(pageCode, referenceCode);
    }

    public PagesStatus getPagesStatus() {
        // Unlike the page reads, the status object is returned as cached, without returnClone.
        return this.get("PageManager_pagesStatus", PagesStatus.class);
    }

    @Override
    public List<IPage> loadLastUpdatedPages(int count) throws EntException {
        return this.getRemoteManager().loadLastUpdatedPages(count);
    }

    /**
     * Reads the "Lantetix_ConfigManager" cache, not this class's cache; e.g. param "x" reads key
     * "ConfigManager_param_x". A miss returns null with no remote call, while getParams always
     * goes remote.
     */
    public String getConfig(String param) {
        String paramName = "ConfigManager_param_" + param;

        Cache cache = super.getCache("Lantetix_ConfigManager");

        return this.get(cache, paramName, String.class);
    }

    @Override
    public Map<String, String> getParams() {
        return this.getRemoteManager().getParams();
    }

    @Override
    public void updateParams(Map<String, String> params) throws EntException {
        this.getRemoteManager().updateParams(params);
    }

    @Override
    protected Class<IPageManager> getManagerClass() {
        return IPageManager.class;
    }

    @Override
    protected String getCacheName() {
        // Cache used by every get call that does not pass a cache explicitly. getConfig is the
        // only read in this class that picks another cache.
        return "Lantetix_PageManager";
    }

}
