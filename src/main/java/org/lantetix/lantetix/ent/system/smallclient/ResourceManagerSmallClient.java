/*
 * Serves the resource manager interface on a client node, forwarding nearly every call unchanged
 * to the remote manager supplied by the superclass. Only loadResource(String) reads the shared
 * cache first. On a hit, the record's type code picks a prototype from the injected
 * ResourceInterface beans. Its XML is then parsed into that prototype by a SAX handler built with
 * the category manager, and the record's own columns overwrite the parsed fields. Type codes and
 * the status value are answered locally, from the bean list and the cache.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.IResourceManager;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.BaseResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceRecordVO;
import com.agiletec.plugins.jacms.aps.system.services.resource.parse.ResourceHandler;

import java.io.StringReader;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.SAXParser;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.lantetix.lantetix.ent.util.EntSafeXmlUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

/**
 * Most calls go straight to the remote manager. loadResource first tries to rebuild the resource
 * from a record in the shared cache.
 */
@Component("jacmsResourceManager")
public class ResourceManagerSmallClient extends AbstactCmsSmallClient<IResourceManager> implements IResourceManager {

    /**
     * Used only on the two failure paths of rebuilding a cached resource, just before the failure
     * is wrapped in an EntException.
     */
    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(ResourceManagerSmallClient.class);

    /**
     * Collects every ResourceInterface bean. Each one supplies the prototype for its own type
     * code.
     */
    @Autowired()
    private List<ResourceInterface> resourceTypes;

    private ICategoryManager categoryManager;

    /**
     * Tells the superclass which interface the remote manager it resolves must implement.
     */
    @Override
    protected Class<IResourceManager> getManagerClass() {
        return IResourceManager.class;
    }

    @Override
    protected String getCacheName() {
        // Cache name reported to the superclass; loadResource passes the separate name
        // "Lantetix_Cache" explicitly instead.
        return "Lantetix_ResourceManager";
    }

    /**
     * Picks the first registered type whose code equals typeCode, so with duplicate codes the
     * earlier bean wins. An unknown or null code makes get() throw NoSuchElementException.
     */
    public ResourceInterface createResourceType(String typeCode) {
        // A registered bean whose getType() returns null throws NullPointerException here, before
        // any later match is tried.
        ResourceInterface resource = this.getResourceTypes().stream()
                .filter(r -> r.getType().equals(typeCode))
                .findFirst().get();
        // Callers receive the bean's prototype, not the registered bean itself.
        return resource.getResourcePrototype();
    }

    /**
     * Codes come in bean list order, with duplicates kept.
     */
    public List<String> getResourceTypeCodes() {
        return this.getResourceTypes().stream()
                .map(rt -> rt.getType())
                .collect(Collectors.toList());
    }

    /**
     * None of the write methods below writes or evicts the cache entry that loadResource reads.
     */
    @Override
    public ResourceInterface addResource(ResourceDataBean bean) throws EntException {
        return super.getRemoteManager().addResource(bean);
    }

    @Override
    public ResourceInterface addResource(ResourceDataBean bean, boolean instancesAlreadySaved) throws EntException {
        return super.getRemoteManager().addResource(bean, instancesAlreadySaved);
    }

    @Override
    public void addResource(ResourceInterface resource) throws EntException {
        super.getRemoteManager().addResource(resource);
    }
    @Override
    public List<ResourceInterface> addResources(List<BaseResourceDataBean> beans) throws EntException {
        return super.getRemoteManager().addResources(beans);
    }

    @Override
    public void deleteResources(List<ResourceInterface> resources) throws EntException {
        super.getRemoteManager().deleteResources(resources);
    }

    @Override
    public void updateResource(ResourceInterface resource) throws EntException {
        super.getRemoteManager().updateResource(resource);
    }

    @Override
    public void updateResource(ResourceDataBean bean) throws EntException {
        super.getRemoteManager().updateResource(bean);
    }

    /**
     * All searchResourcesId overloads are answered remotely; the cache is not consulted.
     */
    @Override
    public List<String> searchResourcesId(String type, String text, String categoryCode, Collection<String> groupCodes) throws EntException {
        return super.getRemoteManager().searchResourcesId(type, text, categoryCode, groupCodes);
    }

    @Override
    public List<String> searchResourcesId(String type, String text, String filename, String categoryCode, Collection<String> groupCodes) throws EntException {
        return super.getRemoteManager().searchResourcesId(type, text, filename, categoryCode, groupCodes);
    }

    @Override
    public List<String> searchResourcesId(FieldSearchFilter[] filters, String categoryCode, Collection<String> groupCodes) throws EntException {
        return super.getRemoteManager().searchResourcesId(filters, categoryCode, groupCodes);
    }

    @Override
    public List<String> searchResourcesId(FieldSearchFilter[] filters, List<String> categories, Collection<String> groupCodes) throws EntException {
        return super.getRemoteManager().searchResourcesId(filters, categories, groupCodes);
    }

    @Override
    public List<String> searchResourcesId(FieldSearchFilter[] filters, List<String> categories) throws EntException {
        return super.getRemoteManager().searchResourcesId(filters, categories);
    }

    /**
     * Filtering and paging both happen on the remote side.
     */
    @Override
    public SearcherDaoPaginatedResult<String> getPaginatedResourcesId(FieldSearchFilter[] filters, List<String> categories, Collection<String> userGroupCodes) throws EntException {
        return super.getRemoteManager().getPaginatedResourcesId(filters, categories, userGroupCodes);
    }

    @Override
    public ResourceInterface loadResource(String id) throws EntException {
        // The key is the prefix plus the raw id, so id "42" looks up "jacms_resource_42" in
        // "Lantetix_Cache". A miss falls through to the remote manager below.
        ResourceRecordVO resourceVo = get("Lantetix_Cache", "jacms_resource_" + id, ResourceRecordVO.class);
        if (null != resourceVo) {
            // A cache hit never falls back to the remote manager, even if rebuilding it fails.
            ResourceInterface resource = null;
            try {
                // An unregistered type code in the record makes createResourceType throw
                // NoSuchElementException. For example, a record of type "X" with no bean for "X"
                // fails here and is rethrown as EntException at the catch below.
                resource = this.createResource(resourceVo);
                // createResource does not set the master file name, so it is copied from the
                // record here.
                resource.setMasterFileName(resourceVo.getMasterFileName());
                return resource;
            } catch (Exception t) {
                logger.error("Error loading resource : id {}", id, t);
                // Failures from fillEmptyResourceFromXml are already EntExceptions and get wrapped
                // a second time here, with the id added.
                throw new EntException("Error loading resource : id " + id, t);
            }
        }
        // Reached only on a cache miss.
        return getRemoteManager().loadResource(id);
    }

    /**
     * Builds a resource from a cached record. A prototype for the record's type is filled from its
     * XML, then the record's own columns are applied.
     */
    protected ResourceInterface createResource(ResourceRecordVO resourceVo) throws EntException {
        String resourceType = resourceVo.getResourceType();
        String resourceXML = resourceVo.getXml();
        // Any exception from createResourceType is not caught in this method; it propagates to the
        // caller.
        ResourceInterface resource = this.createResourceType(resourceType);
        this.fillEmptyResourceFromXml(resource, resourceXML);

        // These are set after parsing, so the record values replace anything the XML handler
        // assigned to the same fields.
        resource.setMainGroup(resourceVo.getMainGroup());
        resource.setCreationDate(resourceVo.getCreationDate());
        resource.setLastModified(resourceVo.getLastModified());
        resource.setOwner(resourceVo.getOwner());
        resource.setFolderPath(resourceVo.getFolderPath());
        resource.setCorrelationCode(resourceVo.getCorrelationCode());
        return resource;
    }

    /**
     * Parses xml into the given resource, which the handler fills in place.
     */
    protected void fillEmptyResourceFromXml(ResourceInterface resource, String xml) throws EntException {
        try {
            // A new parser per call keeps concurrent loads from sharing one SAXParser, which is
            // not thread-safe.
            SAXParser parser = EntSafeXmlUtils.newSafeSAXParser();
            // A null xml makes the StringReader constructor throw NullPointerException, which the
            // Throwable catch turns into EntException.
            InputSource is = new InputSource(new StringReader(xml));
            ResourceHandler handler = new ResourceHandler(resource, this.getCategoryManager());
            parser.parse(is, handler);
        } catch (Throwable t) {
            logger.error("Error loading resource", t);
            throw new EntException("Error loading resource", t);
        }
    }

    /**
     * The correlation-code variant skips the cache and always goes remote.
     */
    @Override
    public ResourceInterface loadResource(String id, String correlationalCode) throws EntException {
        return super.getRemoteManager().loadResource(id, correlationalCode);
    }

    /**
     * Unlike most methods here, it declares no checked exception; the remote result is returned as
     * is.
     */
    @Override
    public boolean exists(String id, String correlationCode) {
        return super.getRemoteManager().exists(id, correlationCode);
    }

    @Override
    public void deleteResource(ResourceInterface resource) throws EntException {
        super.getRemoteManager().deleteResource(resource);
    }

    /**
     * Master file names are refreshed remotely; cached records are left as they are.
     */
    @Override
    public void refreshMasterFileNames() throws EntException {
        super.getRemoteManager().refreshMasterFileNames();
    }

    /**
     * Instances are refreshed remotely for the given type code; the local prototype list is not
     * touched.
     */
    @Override
    public void refreshResourcesInstances(String resourceTypeCode) throws EntException {
        super.getRemoteManager().refreshResourcesInstances(resourceTypeCode);
    }

    /**
     * Mapping reads and updates both go to the remote manager.
     */
    @Override
    public Map<String, List<String>> getMetadataMapping() {
        return super.getRemoteManager().getMetadataMapping();
    }

    @Override
    public void updateMetadataMapping(Map<String, List<String>> mapping) throws EntException {
        super.getRemoteManager().updateMetadataMapping(mapping);
    }

    /**
     * A missing status counts as 0.
     */
    public int getStatus() {
        Integer status = get("Lantetix_ResourceManager_status", Integer.class);
        // For example, no cached entry gives 0, and a cached 2 gives 2.
        return (null != status) ? status : 0;
    }

    @Override
    public String getResourceText(String resourceId) throws EntException {
        return super.getRemoteManager().getResourceText(resourceId);
    }

    @Override
    public String getResourceText(ResourceInterface resource) {
        return super.getRemoteManager().getResourceText(resource);
    }

    /**
     * Protected, so subclasses can supply another list to createResourceType and
     * getResourceTypeCodes.
     */
    protected List<ResourceInterface> getResourceTypes() {
        return resourceTypes;
    }

    /**
     * Replaces the injected list; later lookups by type code use the new one.
     */
    public void setResourceTypes(List<ResourceInterface> resourceTypes) {
        this.resourceTypes = resourceTypes;
    }

    protected ICategoryManager getCategoryManager() {
        return categoryManager;
    }

    @ProxyAutowired
    public void setCategoryManager(ICategoryManager categoryManager) {
        this.categoryManager = categoryManager;
    }

}
