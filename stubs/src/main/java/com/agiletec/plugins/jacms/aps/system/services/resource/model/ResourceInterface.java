// Stand-in for the portal engine: a resource (image, attachment) of the CMS.
package com.agiletec.plugins.jacms.aps.system.services.resource.model;

import com.agiletec.aps.system.services.category.Category;

import java.util.Date;
import java.util.List;

public interface ResourceInterface {

    String getId();

    void setId(String id);

    /**
     * The resource type code, e.g. "Image".
     */
    String getType();

    String getDescription();

    void setDescription(String description);

    String getMainGroup();

    void setMainGroup(String mainGroup);

    List<Category> getCategories();

    void addCategory(Category category);

    String getMasterFileName();

    void setMasterFileName(String masterFileName);

    void setCreationDate(Date creationDate);

    void setLastModified(Date lastModified);

    void setOwner(String owner);

    void setFolderPath(String folderPath);

    void setCorrelationCode(String correlationCode);

    /**
     * A new empty resource of the same class and type.
     */
    ResourceInterface getResourcePrototype();

}
