/*
 * Supplies the content-specific settings that EntityAdapter needs to turn JSON back into a
 * Content. These settings are the entity class, its RbContent bean class, the content manager's
 * type and bean name, the type DOM bean name and a ContentDOM. EntityAdapter picks this object
 * when the class name carried in the JSON equals Content's class name. It then calls fillRbEntity
 * on the deserialized bean before building the entity from it.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.IEntityManager;
import com.agiletec.aps.system.common.entity.model.ApsEntity;
import com.agiletec.aps.system.common.entity.parse.IApsEntityDOM;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.plugins.jacms.aps.system.services.content.IContentManager;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.content.parse.ContentDOM;
import com.agiletec.plugins.jacms.aps.system.services.resource.IResourceManager;

import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.springframework.stereotype.Component;

@Component
public class ContentAdapterInfo implements IEntityAdapterInfo {

    @Override
    public String getEntityTypeDomBeanName() {
        return "jacmsEntityTypeDom";
    }

    @Override
    public Class<? extends ApsEntity> getEntityClass() {
        return Content.class;
    }

    @Override
    public Class<? extends IEntityManager> getEntityManagerClass() {
        return IContentManager.class;
    }

    @Override
    public String getEntityManagerBeanName() {
        return "jacmsContentManager";
    }

    @Override
    public String getConfigItem() {
        return "contentTypes";
    }

    @Override
    public IApsEntityDOM getEntityDom() {
        // A new ContentDOM is built on each call, with its root element set to content, so no two
        // callers get the same parser instance.
        IApsEntityDOM entityDOM = new ContentDOM();
        entityDOM.setRootElementName("content");
        return entityDOM;
    }

    @Override
    public Class<? extends RbEntity> getRbEntityClass() {
        return RbContent.class;
    }

    @Override
    public void fillRbEntity(RbEntity rbEntity, ILantetixApplicationContext applicationContext) {
        // The casts assume the bean was created from getRbEntityClass, which is RbContent; any
        // other RbEntity subclass fails here with ClassCastException.
        ICategoryManager categoryManager = applicationContext.getBean(ICategoryManager.class, ExposedBean.Strategy.PROXY_IF_EXISTS);
        ((RbContent) rbEntity).setCategoryManager(categoryManager);
        IResourceManager resourceManager = applicationContext.getBean(IResourceManager.class, ExposedBean.Strategy.PROXY_IF_EXISTS);
        ((RbContent) rbEntity).setResourceManager(resourceManager);
    }

}
