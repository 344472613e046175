// Stand-in for the portal engine: the content model manager.
package com.agiletec.plugins.jacms.aps.system.services.contentmodel;

import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SmallContentType;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.model.ContentModelReference;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IContentModelManager {

    void addContentModel(ContentModel model) throws EntException;

    void removeContentModel(ContentModel model) throws EntException;

    void updateContentModel(ContentModel model) throws EntException;

    ContentModel getContentModel(long contentModelId);

    List<ContentModel> getContentModels();

    List<ContentModel> getModelsForContentType(String contentType);

    @Deprecated
    Map<String, List<IPage>> getReferencingPages(long modelId);

    List<ContentModelReference> getContentModelReferences(long modelId, boolean includeDefaultTemplateReferences);

    SmallContentType getDefaultUtilizer(long modelId);

}
