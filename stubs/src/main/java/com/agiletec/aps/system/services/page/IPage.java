// Stand-in for the portal engine: a page of the portal.
package com.agiletec.aps.system.services.page;

import com.agiletec.aps.system.common.tree.ITreeNode;

public interface IPage extends ITreeNode {

    IPage clone();

}
