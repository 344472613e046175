/*
 * Spring component that supplies a ResourceInterfaceAdapter for the ResourceInterface interface
 * and the AttachResource and ImageResource classes. init must run before getAdapter, because it
 * stores the storage manager that each adapter receives. Adapters built before init get a null
 * storage manager.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.AttachResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ImageResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;
import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ResourceInterfaceAdapterLoader implements IAdapterLoader {
	
	/**
	 * Set only by init; every adapter this loader creates shares this one instance.
	 */
	private IStorageManager storageManager;
	
	@Override
	public void init(ApplicationContext context) {
		// The context must be an ILantetixApplicationContext or this cast fails. The storage
		// manager is looked up once here, with PROXY_IF_EXISTS.
		storageManager = ((ILantetixApplicationContext) context).getBean(IStorageManager.class, ExposedBean.Strategy.PROXY_IF_EXISTS);
	}

	@Override
	public Class[] getTypes() {
		return new Class[]{ResourceInterface.class, AttachResource.class, ImageResource.class};
	}

	@Override
	public Object getAdapter() {
		// Builds a new adapter on each call, each holding the same storage manager.
		ResourceInterfaceAdapter adapter = new ResourceInterfaceAdapter();
		adapter.setStorageManager(this.storageManager);
		return adapter;
	}

}
