// Stand-in for the portal engine: a content of the CMS, an entity with a status, categories and
// its type's view page and models.
package com.agiletec.plugins.jacms.aps.system.services.content.model;

import com.agiletec.aps.system.common.entity.model.ApsEntity;
import com.agiletec.aps.system.services.category.Category;

import java.util.ArrayList;
import java.util.List;

public class Content extends ApsEntity {

    /**
     * A content not saved yet is "NEW".
     */
    private String status = "NEW";
    private List<Category> categories = new ArrayList<>();
    private String viewPage;
    private String defaultModel;
    private String listModel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void addCategory(Category category) {
        this.categories.add(category);
    }

    /**
     * The code of the page that shows contents of this type.
     */
    public String getViewPage() {
        return viewPage;
    }

    public void setViewPage(String viewPage) {
        this.viewPage = viewPage;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public String getListModel() {
        return listModel;
    }

    public void setListModel(String listModel) {
        this.listModel = listModel;
    }

}
