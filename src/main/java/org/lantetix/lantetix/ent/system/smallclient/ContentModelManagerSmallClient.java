/*
 * Implements the content model manager on top of the base client. Single and listed models come
 * from entries keyed "ContentModelManager_model_<id>", and the list of ids is under
 * "ContentModelManager_codes", so lists show only what is cached there. This class does not touch
 * the cache on add, update or remove, so reads reflect a change only once those cache entries
 * change.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.plugins.jacms.aps.system.services.content.model.SmallContentType;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.ContentModel;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.IContentModelManager;
import com.agiletec.plugins.jacms.aps.system.services.contentmodel.model.ContentModelReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntException;
import org.springframework.stereotype.Component;

/**
 * Models are read only from the "Lantetix_ContentModelManager" cache. Writes and reference lookups
 * go to the remote manager.
 */
@Component("jacmsContentModelManager")
public class ContentModelManagerSmallClient extends AbstactCmsSmallClient<IContentModelManager> implements IContentModelManager {

    @Override
    public void addContentModel(ContentModel model) throws EntException {
        this.getRemoteManager().addContentModel(model);
    }

    @Override
    public void removeContentModel(ContentModel model) throws EntException {
        this.getRemoteManager().removeContentModel(model);
    }

    @Override
    public void updateContentModel(ContentModel model) throws EntException {
        this.getRemoteManager().updateContentModel(model);
    }

    /**
     * For id 42 the key is "ContentModelManager_model_42". An absent entry gives null.
     */
    @Override
    public ContentModel getContentModel(long contentModelId) {
        return this.get(this.getCache(), "ContentModelManager_model_" + String.valueOf(contentModelId), ContentModel.class);
    }

    @Override
    public List<ContentModel> getContentModels() {
        // The list follows HashMap iteration order, not id order. It holds a null element for each
        // listed code whose model entry is absent.
        Map<String, ContentModel> map = super.getObjectMap("ContentModelManager_codes", "ContentModelManager_model_");
        return new ArrayList<>(map.values());
    }

    @Override
    public List<ContentModel> getModelsForContentType(String contentType) {
        // The null filter drops those absent entries. Content type codes are compared ignoring
        // case, and a null contentType matches nothing, which gives an empty list.
        return this.getContentModels().stream().filter(cm -> null != cm && cm.getContentType().equalsIgnoreCase(contentType))
                .collect(Collectors.toList());
    }

    @Override
    @Deprecated
    public Map<String, List<IPage>> getReferencingPages(long modelId) {
        return this.getRemoteManager().getReferencingPages(modelId);
    }

    @Override
    public List<ContentModelReference> getContentModelReferences(long modelId, boolean includeDefaultTemplateReferences) {
        return this.getRemoteManager().getContentModelReferences(modelId, includeDefaultTemplateReferences);
    }

    @Override
    public SmallContentType getDefaultUtilizer(long modelId) {
        return this.getRemoteManager().getDefaultUtilizer(modelId);
    }

    @Override
    protected Class<IContentModelManager> getManagerClass() {
        return IContentModelManager.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_ContentModelManager";
    }

}
