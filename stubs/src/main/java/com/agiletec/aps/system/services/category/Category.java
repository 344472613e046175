// Stand-in for the portal engine: a category of the category tree.
package com.agiletec.aps.system.services.category;

import com.agiletec.aps.system.common.tree.TreeNode;

public class Category extends TreeNode {

    @Override
    public Category clone() {
        return (Category) super.clone();
    }

}
