// Stand-in for the portal engine: the content manager.
package com.agiletec.plugins.jacms.aps.system.services.content;

import com.agiletec.aps.system.common.entity.IEntityManager;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.content.model.ContentRecordVO;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SmallContentType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IContentManager extends IEntityManager {

    /**
     * A new empty content of the type.
     */
    Content createContentType(String typeCode);

    List<SmallContentType> getSmallContentTypes();

    Map<String, SmallContentType> getSmallContentTypesMap();

    /**
     * The view page of the content's type.
     */
    String getViewPage(String contentId);

    String getDefaultModel(String contentId);

    String getListModel(String contentId);

    Content loadContent(String contentId, boolean publicVersion) throws EntException;

    ContentRecordVO loadContentVO(String contentId) throws EntException;

    String saveContent(Content content) throws EntException;

    String saveContentAndContinue(Content content) throws EntException;

    String addContent(Content content) throws EntException;

    String insertOnLineContent(Content content) throws EntException;

    String removeOnLineContent(Content content) throws EntException;

    String deleteContent(Content content) throws EntException;

    String deleteContent(String contentId) throws EntException;

    List<String> loadPublicContentsId(String typeCode, String[] categoryCodes,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadPublicContentsId(String typeCode, String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadPublicContentsId(String[] categoryCodes,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadPublicContentsId(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadWorkContentsId(EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadWorkContentsId(String[] categoryCodes, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    List<String> loadWorkContentsId(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    Integer countWorkContents(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    SearcherDaoPaginatedResult<String> getPaginatedWorkContentsId(String[] categoryCodes,
            boolean orClauseCategoryFilter, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    SearcherDaoPaginatedResult<String> getPaginatedPublicContentsId(String[] categoryCodes,
            boolean orClauseCategoryFilter, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException;

    ContentsStatus getContentsStatus();

    List<String> getAllContentsId() throws EntException;

    @Deprecated
    int getState();

}
