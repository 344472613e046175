/*
 * Spring component that supplies an InterfaceAdapter built with true for the ITreeNode interface
 * and the TreeNode and Category classes. init is empty, and each getAdapter call creates a new
 * adapter.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.tree.ITreeNode;
import com.agiletec.aps.system.common.tree.TreeNode;
import com.agiletec.aps.system.services.category.Category;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class TreeNodeAdapterLoader implements IAdapterLoader {

	@Override
	public void init(ApplicationContext context) {
	}

	@Override
	public Class[] getTypes() {
		return new Class[]{ITreeNode.class, TreeNode.class, Category.class};
	}

	@Override
	public Object getAdapter() {
		return new InterfaceAdapter(true);
	}
	
}
