// Stand-in for the portal engine: the page model manager interface.
package com.agiletec.aps.system.services.pagemodel;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;

import java.util.Collection;
import java.util.List;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IPageModelManager {

    PageModel getPageModel(String code);

    Collection<PageModel> getPageModels();

    void addPageModel(PageModel pageModel) throws EntException;

    void updatePageModel(PageModel pageModel) throws EntException;

    void deletePageModel(String code) throws EntException;

    SearcherDaoPaginatedResult<PageModel> searchPageModels(List<FieldSearchFilter> filters) throws EntException;

}
