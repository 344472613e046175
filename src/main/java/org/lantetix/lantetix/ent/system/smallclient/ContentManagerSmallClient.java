/*
 * Serves the content manager interface without holding content locally. Type definitions are
 * rebuilt on every call by parsing the content-types string from the shared config cache with the
 * injected ContentTypeDOM, while content operations go unchanged to the remote proxy. The base
 * class's post-construct step sets that proxy through the overridden buildRemoteManager, so
 * forwarding methods work only after bean initialization; before it, getRemoteManager returns
 * null. Type-status numbers are combined from a per-type map in this client's own cache. Because
 * nothing parsed is kept, a change to the cached config item shows up on the next call.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.entity.IEntityTypesConfigurer;
import com.agiletec.aps.system.common.entity.model.ApsEntityRecord;
import com.agiletec.aps.system.common.entity.model.EntitySearchFilter;
import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.common.entity.model.SmallEntityType;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeInterface;
import com.agiletec.aps.system.common.entity.model.attribute.AttributeRole;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.plugins.jacms.aps.system.services.content.ContentsStatus;
import com.agiletec.plugins.jacms.aps.system.services.content.IContentManager;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.content.model.ContentRecordVO;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SmallContentType;
import com.agiletec.plugins.jacms.aps.system.services.content.parse.ContentDOM;
import com.agiletec.plugins.jacms.aps.system.services.content.parse.ContentTypeDOM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Content type definitions are parsed locally from the content-types config item, and type
 * statuses are read from the cache. Content reads, writes and searches are forwarded to the remote
 * manager.
 */
@Component("jacmsContentManager")
public class ContentManagerSmallClient extends AbstactCmsSmallClient<IContentManager> implements IContentManager, IEntityTypesConfigurer<Content> {

    /**
     * Shared by every parsing call, and each call pairs it with a fresh ContentDOM and the same
     * manager name; buildRemoteManager does not use it.
     */
    @Autowired
    private ContentTypeDOM contentTypeDOM;

    /**
     * The proxy must also implement IEntityTypesConfigurer, because addEntityPrototype,
     * updateEntityPrototype and removeEntityPrototype cast it to that interface.
     */
    @Override
    protected void buildRemoteManager() throws Exception {
        // Differs from the base version only in the third argument, which adds the extra interface
        // to the proxy.
        this.setRemoteManager(this.getRemoteBeanCatalogManager()
                .getProxy(getManagerClass(), false, IEntityTypesConfigurer.class));
    }

    /**
     * Parses the config item again on every call, because no parsed types are kept here. Any
     * parsing failure is rethrown unchecked.
     */
    public Content createContentType(String typeCode) {
        try {
            // The manager name passed here matches getName and the component name, and a new
            // ContentDOM is built for each parse.
            return (Content) this.contentTypeDOM.extractEntityType(
                    typeCode, this.getConfigItem(), Content.class, new ContentDOM(), "jacmsContentManager");
        } catch (Exception e) {
            // Checked and unchecked failures alike are wrapped, with the requested type code in
            // the message.
            throw new EntRuntimeException("Error extracting content type " + typeCode, e);
        }
    }

    /**
     * Only the code and description are carried over to each SmallContentType.
     */
    public List<SmallContentType> getSmallContentTypes() {
        // A parse failure in getSmallEntityTypes reaches the caller here as EntRuntimeException.
        List<SmallEntityType> smallTypes = this.getSmallEntityTypes();
        // Mapping keeps the order of the parsed list and produces one SmallContentType per entry.
        return smallTypes.stream().map((SmallEntityType smt) -> {
            SmallContentType sct = new SmallContentType();
            sct.setCode(smt.getCode());
            sct.setDescr(smt.getDescription());
            return sct;
        }).collect(Collectors.toList());
    }

    /**
     * Collectors.toMap throws IllegalStateException if two types share a code.
     */
    public Map<String, SmallContentType> getSmallContentTypesMap() {
        // Keys are the type codes, and the map is built from a fresh parse with no defined
        // iteration order.
        return this.getSmallContentTypes().stream().collect(Collectors.toMap(e -> e.getCode(), e -> e));
    }

    /**
     * The argument is a content id. The type is parsed from the config item on each call.
     */
    public String getViewPage(String contentId) {
        Content type = this.getTypeById(contentId);
        return type.getViewPage();
    }

    /**
     * Same lookup as getViewPage: the type comes from the first three characters of the content id
     * and is parsed again, so calling two of these methods parses twice.
     */
    public String getDefaultModel(String contentId) {
        Content type = this.getTypeById(contentId);
        return type.getDefaultModel();
    }

    /**
     * Same path as getDefaultModel, but it returns the list model of the derived type.
     */
    public String getListModel(String contentId) {
        Content type = this.getTypeById(contentId);
        return type.getListModel();
    }

    /**
     * A null id, or one shorter than three characters, throws here. For example, "ART12" resolves
     * to type "ART".
     */
    private Content getTypeById(String contentId) {
        // the first three characters of a content id are its type code
        String typeCode = contentId.substring(0, 3);
        return this.createContentType(typeCode);
    }

    /**
     * From here, the content methods pass their arguments unchanged to the remote proxy and return
     * its result, letting EntException propagate. If bean initialization has not set the proxy,
     * each one throws NullPointerException.
     */
    @Override
    public Content loadContent(String contentId, boolean publicVersion) throws EntException {
        return this.getRemoteManager().loadContent(contentId, publicVersion);
    }

    @Override
    public ContentRecordVO loadContentVO(String contentId) throws EntException {
        return this.getRemoteManager().loadContentVO(contentId);
    }

    @Override
    public String saveContent(Content content) throws EntException {
        return this.getRemoteManager().saveContent(content);
    }

    @Override
    public String saveContentAndContinue(Content content) throws EntException {
        return this.getRemoteManager().saveContentAndContinue(content);
    }

    @Override
    public String addContent(Content content) throws EntException {
        return this.getRemoteManager().addContent(content);
    }

    @Override
    public String insertOnLineContent(Content content) throws EntException {
        return this.getRemoteManager().insertOnLineContent(content);
    }

    @Override
    public String removeOnLineContent(Content content) throws EntException {
        return this.getRemoteManager().removeOnLineContent(content);
    }

    @Override
    public String deleteContent(Content content) throws EntException {
        return this.getRemoteManager().deleteContent(content);
    }

    @Override
    public String deleteContent(String contentId) throws EntException {
        return this.getRemoteManager().deleteContent(contentId);
    }

    /**
     * The four overloads differ only in which arguments they pass on. Type code and the OR flag
     * are optional, and nothing is checked or defaulted here.
     */
    @Override
    public List<String> loadPublicContentsId(String typeCode, String[] categoryCodes,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadPublicContentsId(typeCode, categoryCodes, filters, userGroupCodes);
    }

    @Override
    public List<String> loadPublicContentsId(String typeCode, String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadPublicContentsId(typeCode, categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    @Override
    public List<String> loadPublicContentsId(String[] categoryCodes,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadPublicContentsId(categoryCodes, filters, userGroupCodes);
    }

    @Override
    public List<String> loadPublicContentsId(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadPublicContentsId(categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    @Override
    public List<String> loadWorkContentsId(EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadWorkContentsId(filters, userGroupCodes);
    }

    @Override
    public List<String> loadWorkContentsId(String[] categoryCodes, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadWorkContentsId(categoryCodes, filters, userGroupCodes);
    }

    @Override
    public List<String> loadWorkContentsId(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().loadWorkContentsId(categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    /**
     * The count and paginated searches are forwarded too, so totals come from the remote side and
     * not from the cache.
     */
    @Override
    public Integer countWorkContents(String[] categoryCodes, boolean orClauseCategoryFilter,
            EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().countWorkContents(categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    @Override
    public SearcherDaoPaginatedResult<String> getPaginatedWorkContentsId(String[] categoryCodes,
            boolean orClauseCategoryFilter, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().getPaginatedWorkContentsId(categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    @Override
    public SearcherDaoPaginatedResult<String> getPaginatedPublicContentsId(String[] categoryCodes,
            boolean orClauseCategoryFilter, EntitySearchFilter[] filters, Collection<String> userGroupCodes) throws EntException {
        return this.getRemoteManager().getPaginatedPublicContentsId(categoryCodes, orClauseCategoryFilter, filters, userGroupCodes);
    }

    /**
     * Unlike getStatus, this value comes from the remote manager and not from this client's cache.
     */
    @Override
    public ContentsStatus getContentsStatus() {
        return this.getRemoteManager().getContentsStatus();
    }

    @Override
    public List<String> getAllContentsId() throws EntException {
        return this.getRemoteManager().getAllContentsId();
    }

    /**
     * Deprecated alias for the aggregate getStatus().
     */
    @Deprecated
    public int getState() {
        return this.getStatus();
    }

    /**
     * Returned as a raw Class, and it matches the Content.class given to every parse.
     */
    @Override
    public Class getEntityClass() {
        return Content.class;
    }

    /**
     * Read from the "Lantetix_ConfigManager" cache, not from this client's cache. The result is
     * null when the item is not cached.
     */
    @Override
    public String getConfigItem() throws EntException {
        // The key is fixed; base get unwraps any cache wrapper, and this value is the input to
        // every type parse.
        String paramName = "ConfigManager_item_contentTypes";
        return this.get("Lantetix_ConfigManager", paramName, String.class);
    }

    @Override
    public List<String> searchId(EntitySearchFilter[] filters) throws EntException {
        return this.getRemoteManager().searchId(filters);
    }

    @Override
    public List<String> searchId(String typeCode, EntitySearchFilter[] filters) throws EntException {
        return this.getRemoteManager().searchId(typeCode, filters);
    }

    @Override
    public List<ApsEntityRecord> searchRecords(EntitySearchFilter[] filters) throws EntException {
        return this.getRemoteManager().searchRecords(filters);
    }

    /**
     * Parsed locally through createContentType, so a bad config surfaces as EntRuntimeException
     * instead of EntException.
     */
    @Override
    public IApsEntity getEntityPrototype(String typeCode) {
        return this.createContentType(typeCode);
    }

    @Override
    public IApsEntity getEntity(String entityId) throws EntException {
        return this.getRemoteManager().getEntity(entityId);
    }

    @Override
    public Map<String, IApsEntity> getEntityPrototypes() {
        try {
            // Parses all types at once from the same config string, with the same class, DOM kind
            // and manager name as the single-type parse.
            return this.contentTypeDOM.extractEntityTypes(this.getConfigItem(), Content.class,
                    new ContentDOM(), "jacmsContentManager");
        } catch (Exception ex) {
            throw new EntRuntimeException("Error extracting entity types", ex);
        }
    }

    @Override
    public Map<String, AttributeInterface> getEntityAttributePrototypes() {
        // Taken from the DOM's own attribute types, so the config item is not read.
        return this.contentTypeDOM.getAttributeTypes();
    }

    @Override
    public List<SmallEntityType> getSmallEntityTypes() {
        try {
            // This parse feeds getSmallContentTypes and the aggregate getStatus, so both throw
            // unchecked if it fails.
            return contentTypeDOM.extractSmallEntityTypes(this.getConfigItem());
        } catch (Exception ex) {
            throw new EntRuntimeException("Error extracting small entity types", ex);
        }
    }

    /**
     * Always true.
     */
    @Override
    public boolean isSearchEngineUser() {
        return true;
    }

    @Override
    public Thread reloadEntitiesReferences(String typeCode) {
        // The returned Thread comes from the remote call, and this client neither starts nor joins
        // it.
        return this.getRemoteManager().reloadEntitiesReferences(typeCode);
    }

    /**
     * A null typeCode gives the aggregate over all types. Per-type values come from the
     * "EntityManager_status" map in this client's cache. A missing map or entry counts as 0.
     */
    @Override
    public int getStatus(String typeCode) {
        // Checked before the cache lookup, so a null code never reaches the status map.
        if (typeCode == null) {
            return this.getStatus();
        }
        // The raw Map is cast unchecked to String keys and Integer values, so entries of other
        // types fail only when used.
        Map<String, Integer> status = this.get("EntityManager_status", Map.class);
        if (null != status && null != status.get(typeCode)) {
            // Unboxed here, and the null check above keeps this from throwing.
            return status.get(typeCode);
        } else {
            return 0;
        }
    }

    @Override
    public int getStatus() {
        // A Set is enough because only which values occur matters, not how often.
        Set<Integer> status = new HashSet<>();
        List<String> codes = new ArrayList<>();
        // The type list is parsed again here, and each code then costs one cache lookup through
        // getStatus(String).
        List<SmallEntityType> smallTypes = this.getSmallEntityTypes();
        for (SmallEntityType smallType : smallTypes) {
            codes.add(smallType.getCode());
        }
        for (String code : codes) {
            status.add(this.getStatus(code));
        }
        // Precedence is 1, then 2, then 0. For example, types with statuses 0, 2 and 1 give the
        // set {0,1,2}, which returns 1, and statuses 0 and 2 return 2. With no types, or only
        // other values such as 3, the result is 0.
        if (status.contains(1)) {
            return 1;
        }
        if (status.contains(2)) {
            return 2;
        }
        return 0;
    }

    @Override
    public Map<String, String> getAttributeDisablingCodes() {
        return this.getRemoteManager().getAttributeDisablingCodes();
    }

    @Override
    public List<AttributeRole> getAttributeRoles() {
        return this.getRemoteManager().getAttributeRoles();
    }

    @Override
    public AttributeRole getAttributeRole(String roleName) {
        return this.getRemoteManager().getAttributeRole(roleName);
    }

    /**
     * Nothing to set up here, because the remote manager is obtained in initSmall.
     */
    @Override
    public void init() throws Exception {

    }

    /**
     * Forwarded, so this acts on the remote manager and not on any local state.
     */
    @Override
    public void destroy() {
        this.getRemoteManager().destroy();
    }

    @Override
    public String getName() {
        // Must stay equal to the component name and to the manager name given to the DOM parses.
        return "jacmsContentManager";
    }

    @Override
    public void refresh() throws Throwable {
        // Forwarded, and there is nothing local to refresh because types are reparsed on each
        // call.
        this.getRemoteManager().refresh();
    }

    @Override
    protected Class<IContentManager> getManagerClass() {
        // Used by buildRemoteManager as the main interface of the proxy.
        return IContentManager.class;
    }

    @Override
    protected String getCacheName() {
        // Base getCache() resolves this name, so getStatus(String) reads its status map from this
        // cache, while getConfigItem names another one.
        return "Lantetix_jacmsContentManager";
    }

    /**
     * This cast only succeeds because buildRemoteManager asked for IEntityTypesConfigurer on the
     * proxy.
     */
    @Override
    public void addEntityPrototype(Content entityType) throws EntException {
        ((IEntityTypesConfigurer) this.getRemoteManager()).addEntityPrototype(entityType);
    }

    /**
     * Same cast as addEntityPrototype. The change is made only on the remote manager, and nothing
     * here is updated.
     */
    @Override
    public void updateEntityPrototype(Content entityType) throws EntException {
        ((IEntityTypesConfigurer) this.getRemoteManager()).updateEntityPrototype(entityType);
    }

    /**
     * Removal goes through the same cast. Local type reads depend only on the cached config item,
     * so they do not change here.
     */
    @Override
    public void removeEntityPrototype(String entityTypeCode) throws EntException {
        ((IEntityTypesConfigurer) this.getRemoteManager()).removeEntityPrototype(entityTypeCode);
    }

}
