/*
 * Implements the page model manager interface as a Spring bean. Both reads share the
 * "PageModelManager_model_" key prefix: one looks up a single model, and the other walks the
 * cached code list through getObjectMap.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.pagemodel.IPageModelManager;
import com.agiletec.aps.system.services.pagemodel.PageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.stereotype.Component;

/**
 * Page models are read only from the "Lantetix_PageModelManager" cache. Every change and search is
 * delegated to the remote manager.
 */
@Component("PageModelManager")
public class PageModelManagerSmallClient extends AbstactPortalSmallClient<IPageModelManager> implements IPageModelManager {

    public PageModel getPageModel(String code) {
        // Example: code "home" reads "PageModelManager_model_home". A miss returns null without a
        // remote call.
        String key = "PageModelManager_model_" + code;
        return this.get(key, PageModel.class);
    }

    public Collection<PageModel> getPageModels() {
        Map<String, PageModel> map = super.getObjectMap("PageModelManager_codes", "PageModelManager_model_");

        // The list follows HashMap iteration order, not the order of the cached codes. It holds
        // null for any listed code without a cached model, and it is empty when no code list is
        // cached.
        return new ArrayList<>(map.values());
    }

    @Override
    public void addPageModel(PageModel pageModel) throws EntException {
        this.getRemoteManager().addPageModel(pageModel);
    }

    @Override
    public void updatePageModel(PageModel pageModel) throws EntException {
        this.getRemoteManager().updatePageModel(pageModel);
    }

    @Override
    public void deletePageModel(String code) throws EntException {
        this.getRemoteManager().deletePageModel(code);
    }

    @Override
    public SearcherDaoPaginatedResult<PageModel> searchPageModels(List<FieldSearchFilter> filters) throws EntException {
        return this.getRemoteManager().searchPageModels(filters);
    }

    @Override
    protected Class<IPageModelManager> getManagerClass() {
        return IPageModelManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_PageModelManager";
    }
}
