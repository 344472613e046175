// Stand-in for the portal engine: the base tree node.
package com.agiletec.aps.system.common.tree;

import java.io.Serializable;

public class TreeNode implements ITreeNode, Cloneable, Serializable {

    private String code;
    private String parentCode;
    private String[] childrenCodes = new String[0];

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public String[] getChildrenCodes() {
        return childrenCodes;
    }

    public void setChildrenCodes(String[] childrenCodes) {
        this.childrenCodes = (null == childrenCodes) ? new String[0] : childrenCodes.clone();
    }

    /**
     * A copy that shares nothing modifiable with this node.
     */
    @Override
    public TreeNode clone() {
        try {
            TreeNode clone = (TreeNode) super.clone();
            clone.childrenCodes = this.childrenCodes.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
