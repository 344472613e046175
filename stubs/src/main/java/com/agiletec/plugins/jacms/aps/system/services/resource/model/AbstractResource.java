// Stand-in for the portal engine: the state shared by every resource type.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

import com.agiletec.aps.system.services.category.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;

public abstract class AbstractResource implements ResourceInterface, Serializable {

    private String id;
    private String type;
    private String description;
    private String mainGroup;
    private List<Category> categories = new ArrayList<>();
    private String masterFileName;
    private Date creationDate;
    private Date lastModified;
    private String owner;
    private String folderPath;
    private String correlationCode;
    private IStorageManager storageManager;

    @Override
    public ResourceInterface getResourcePrototype() {
        try {
            AbstractResource prototype = this.getClass().getDeclaredConstructor().newInstance();
            prototype.setType(this.getType());
            return prototype;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Error creating prototype of resource type " + this.getType(), e);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getMainGroup() {
        return mainGroup;
    }

    @Override
    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    @Override
    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public void addCategory(Category category) {
        this.categories.add(category);
    }

    @Override
    public String getMasterFileName() {
        return masterFileName;
    }

    @Override
    public void setMasterFileName(String masterFileName) {
        this.masterFileName = masterFileName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * lastModified, owner, folderPath and correlationCode are only stored here: this stub has no
     * getters for them, unlike the portal engine's resource class, which returns each of them.
     */
    @Override
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public void setCorrelationCode(String correlationCode) {
        this.correlationCode = correlationCode;
    }

    /**
     * The storage manager of the node, where the resource's files are.
     */
    public IStorageManager getStorageManager() {
        return storageManager;
    }

    public void setStorageManager(IStorageManager storageManager) {
        this.storageManager = storageManager;
    }

}
