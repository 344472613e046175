// Stand-in for the portal engine: the resource manager.
package com.agiletec.plugins.jacms.aps.system.services.resource;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.system.common.model.dao.SearcherDaoPaginatedResult;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.BaseResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceDataBean;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IResourceManager {

    ResourceInterface createResourceType(String typeCode);

    List<String> getResourceTypeCodes();

    ResourceInterface addResource(ResourceDataBean bean) throws EntException;

    ResourceInterface addResource(ResourceDataBean bean, boolean instancesAlreadySaved) throws EntException;

    void addResource(ResourceInterface resource) throws EntException;

    List<ResourceInterface> addResources(List<BaseResourceDataBean> beans) throws EntException;

    void deleteResources(List<ResourceInterface> resources) throws EntException;

    void updateResource(ResourceInterface resource) throws EntException;

    void updateResource(ResourceDataBean bean) throws EntException;

    List<String> searchResourcesId(String type, String text, String categoryCode, Collection<String> groupCodes) throws EntException;

    List<String> searchResourcesId(String type, String text, String filename, String categoryCode, Collection<String> groupCodes) throws EntException;

    List<String> searchResourcesId(FieldSearchFilter[] filters, String categoryCode, Collection<String> groupCodes) throws EntException;

    List<String> searchResourcesId(FieldSearchFilter[] filters, List<String> categories, Collection<String> groupCodes) throws EntException;

    List<String> searchResourcesId(FieldSearchFilter[] filters, List<String> categories) throws EntException;

    SearcherDaoPaginatedResult<String> getPaginatedResourcesId(FieldSearchFilter[] filters, List<String> categories, Collection<String> userGroupCodes) throws EntException;

    ResourceInterface loadResource(String id) throws EntException;

    ResourceInterface loadResource(String id, String correlationalCode) throws EntException;

    boolean exists(String id, String correlationCode);

    void deleteResource(ResourceInterface resource) throws EntException;

    void refreshMasterFileNames() throws EntException;

    void refreshResourcesInstances(String resourceTypeCode) throws EntException;

    Map<String, List<String>> getMetadataMapping();

    void updateMetadataMapping(Map<String, List<String>> mapping) throws EntException;

    int getStatus();

    String getResourceText(String resourceId) throws EntException;

    String getResourceText(ResourceInterface resource);

}
