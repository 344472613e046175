// Stand-in for the portal engine: a page of the portal.
package com.agiletec.aps.system.services.page;

import com.agiletec.aps.system.common.tree.TreeNode;

public class Page extends TreeNode implements IPage {

    @Override
    public Page clone() {
        return (Page) super.clone();
    }

}
