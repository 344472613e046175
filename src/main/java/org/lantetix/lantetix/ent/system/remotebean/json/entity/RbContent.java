/*
 * Carries a Content between nodes as an entity remote bean. The constructor copies the content's
 * status and category codes, and fillEntity writes them back onto a prototype after the base
 * entity fill. The two managers are transient, so serializers that honour the keyword leave them
 * out. They have to be set on the receiving side before filling: the category manager resolves the
 * codes, and the resource manager is handed to attributes through fillRbAttributeInstance.
 */
package org.lantetix.lantetix.ent.system.remotebean.json.entity;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.category.ICategoryManager;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;
import com.agiletec.plugins.jacms.aps.system.services.resource.IResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote bean of a Content: its attributes as RbContentAttribute, its status and its category
 * codes. The receiving node's category and resource managers restore the categories and the
 * resources.
 */
public class RbContent extends RbEntity<RbContentAttribute> {

    private String status;
    private List<String> categories = new ArrayList<>();

    private transient ICategoryManager categoryManager;
    private transient IResourceManager resourceManager;

    public RbContent() {
        super();
    }

    public RbContent(IApsEntity entity) {
        super(entity);
        Content content = (Content) entity;
        this.setStatus(content.getStatus());
        // Null categories on the content leave the list empty.
        if (null != content.getCategories()) {
            content.getCategories().forEach(c -> this.getCategories().add(c.getCode()));
        }
    }

    @Override
    protected Class<RbContentAttribute> getRbAttributeClass() {
        return RbContentAttribute.class;
    }

    @Override
    protected void fillRbAttributeInstance(RbContentAttribute rbAttribute) {
        // Gives the attribute the resource manager set on this bean; it is null if none was set.
        rbAttribute.setResourceManager(this.getResourceManager());
    }

    /**
     * Codes of categories that the receiving node does not know are left out.
     */
    @Override
    public void fillEntity(IApsEntity prototype) {
        // The base fill runs first; status and categories are then set on the same prototype.
        super.fillEntity(prototype);
        Content content = (Content) prototype;
        content.setStatus(this.getStatus());
        // The list can be null after setCategories(null); then no category is added.
        if (null != this.getCategories()) {
            for (String code : this.getCategories()) {
                // The category manager must be set before this whenever there is at least one
                // code.
                Category category = this.getCategoryManager().getCategory(code);
                if (null != category) {
                    content.addCategory(category);
                }
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public ICategoryManager getCategoryManager() {
        return categoryManager;
    }

    public void setCategoryManager(ICategoryManager categoryManager) {
        this.categoryManager = categoryManager;
    }

    public IResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

}
