package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.tree.ITreeNode;
import com.agiletec.aps.system.services.category.Category;
import com.agiletec.aps.system.services.category.ICategoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Component;

/**
 * Category nodes are read from the "Lantetix_CategoryManager" cache; writes, moves and status
 * queries go to the remote manager.
 */
@Component("CategoryManager")
public class CategoryManagerSmallClient extends AbstactCoreSmallClient<ICategoryManager> implements ICategoryManager {

    /**
     * The sanitized logger
     */
    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(CategoryManagerSmallClient.class);

    @Override
    public Category getRoot() {
        // Root and single nodes are returned as clones, so callers' changes never reach the cached
        // instances.
        Category category = this.get("CategoryManager_root", Category.class);
        return returnClone(category);
    }

    /**
     * Returns a copy of the cached category with the given code.
     *
     * @param categoryCode The code of the category to load.
     * @return The category, or null if not cached.
     */
    public Category getCategory(String categoryCode) {
        Category category = this.get("CategoryManager_node_" + categoryCode, Category.class);
        return returnClone(category);
    }

    /**
     * Returns the full list of all categories.
     *
     * @return The list of all categories.
     */
    public List<Category> getCategoriesList() {
        Cache cache = this.getCache();
        // The code list sits under "CategoryManager_codes". Results follow its order, and no clone
        // is taken here, unlike getRoot and getCategory. A missing list gives an empty result.
        List<String> codes = this.get(cache, "CategoryManager_codes", List.class);
        if (null == codes) {
            return new ArrayList<>();
        }
        return codes.stream().map(c
                -> this.get(cache, "CategoryManager_node_" + c, Category.class)).collect(Collectors.toList());
    }

    /**
     * Returns the list of all content categories whose code contains the
     * <code>categoryCodeToken</code>. If the token is null, it returns the all
     * categories. If the category root itself satisfies the criterion, this is
     * returned within the result.
     *
     * @param categoryCodeToken the token to be used as filter.
     * @return The list of all categories.
     * @throws EntException The exception thrown in case of application error.
     */
    public List<Category> searchCategories(String categoryCodeToken) throws EntException {
        List<Category> searchResult = new ArrayList<>();
        try {
            Category root = this.getRoot();
            this.searchCategories(root, categoryCodeToken, searchResult);
        } catch (Exception t) {
            String message = "Error during searching categories with token " + categoryCodeToken;
            logger.error("Error during searching categories with token {}", categoryCodeToken, t);
            throw new EntException(message, t);
        }
        return searchResult;
    }

    /**
     * Recoursive method for searchCategories.
     *
     * @param currentTarget The current target category.
     * @param categoryCodeToken The token that represents the filter for the
     * search. It represents the substring of the code of the category to be
     * found.
     * @param searchResult The list with search results.
     */
    private void searchCategories(Category currentTarget, String categoryCodeToken, List<Category> searchResult) {
        // A null token matches every node; otherwise a case-insensitive substring test on the
        // code. Example: token "NEW" matches code "news_2".
        if (null == categoryCodeToken || currentTarget.getCode().toLowerCase().contains(categoryCodeToken.toLowerCase())) {
            searchResult.add(currentTarget);
        }
        // Pre-order, depth first: each parent is added before its children, starting from the
        // root.
        String[] children = currentTarget.getChildrenCodes();
        for (int i = 0; i < children.length; i++) {
            // Children are looked up by code in the cache, each as a fresh clone.
            Category category = this.getCategory(children[i]);
            this.searchCategories(category, categoryCodeToken, searchResult);
        }
    }

    @Override
    public void addCategory(Category category) throws EntException {
        this.getRemoteManager().addCategory(category);
    }

    @Override
    public void deleteCategory(String code) throws EntException {
        this.getRemoteManager().deleteCategory(code);
    }

    @Override
    public void updateCategory(Category category) throws EntException {
        this.getRemoteManager().updateCategory(category);
    }

    @Override
    public boolean moveCategory(Category currentCategory, Category newParent) throws EntException {
        return this.getRemoteManager().moveCategory(currentCategory, newParent);
    }

    @Override
    public boolean moveCategory(String categoryCode, String newParentCode) throws EntException {
        return this.getRemoteManager().moveCategory(categoryCode, newParentCode);
    }

    /**
     * Return the status of the whole "move category" function.
     *
     * @see #STATUS_READY
     * @see #STATUS_NEW
     * @see #STATUS_INITIALIZING
     * @see #STATUS_MOVING_CATEGORY
     * @see #STATUS_WAITING
     * @see #STATUS_CHECKING_RESOURCES
     * @return The status of the function.
     */
    @Override
    public int getMoveTreeStatus() {
        return this.getRemoteManager().getMoveTreeStatus();
    }

    @Override
    public Map<String, Integer> getReloadStatus() {
        return this.getRemoteManager().getReloadStatus();
    }

    @Override
    public void reloadCategoryReferencesByBeanName(String beanName, String categoryCode) throws EntException {
        this.getRemoteManager().reloadCategoryReferencesByBeanName(beanName, categoryCode);
    }

    public ITreeNode getNode(String code) {
        return this.getCategory(code);
    }

    /**
     * Utility method that returns a clone of any non-null Category loaded
     * from the cache, so that callers cannot mutate the cached instance.
     *
     * @param category The category to be cloned.
     * @return The cloned category.
     */
    private Category returnClone(Category category) {
        // A null category passes through as null.
        if (null != category) {
            return category.clone();
        }
        return null;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_CategoryManager";
    }

    @Override
    protected Class<ICategoryManager> getManagerClass() {
        return ICategoryManager.class;
    }

}
