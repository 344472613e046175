// Stand-in for the portal engine: the category manager interface.
package com.agiletec.aps.system.services.category;

import com.agiletec.aps.system.common.tree.ITreeNode;

import java.util.List;
import java.util.Map;

import org.lantetix.lantetix.ent.exception.EntException;

public interface ICategoryManager {

    Category getRoot();

    Category getCategory(String categoryCode);

    List<Category> getCategoriesList();

    /**
     * The categories whose code contains the token (all of them for a null token), root first.
     */
    List<Category> searchCategories(String categoryCodeToken) throws EntException;

    void addCategory(Category category) throws EntException;

    void deleteCategory(String code) throws EntException;

    void updateCategory(Category category) throws EntException;

    boolean moveCategory(Category currentCategory, Category newParent) throws EntException;

    boolean moveCategory(String categoryCode, String newParentCode) throws EntException;

    int getMoveTreeStatus();

    Map<String, Integer> getReloadStatus();

    void reloadCategoryReferencesByBeanName(String beanName, String categoryCode) throws EntException;

    ITreeNode getNode(String code);

}
