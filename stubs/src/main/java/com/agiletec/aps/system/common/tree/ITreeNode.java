// Stand-in for the portal engine: a node of a tree (pages, categories), linked to the others by code.
package com.agiletec.aps.system.common.tree;

public interface ITreeNode {

    String getCode();

    String getParentCode();

    /**
     * The codes of the children, in order; never null.
     */
    String[] getChildrenCodes();

}
