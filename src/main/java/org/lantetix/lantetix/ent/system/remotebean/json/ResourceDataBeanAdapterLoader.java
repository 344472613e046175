/*
 * Spring component that supplies a default-built InterfaceAdapter for ResourceDataBean only. init
 * uses nothing from the context, and every getAdapter call returns a new adapter.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceDataBean;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ResourceDataBeanAdapterLoader implements IAdapterLoader {

	@Override
	public void init(ApplicationContext context) {
	}

	@Override
	public Class[] getTypes() {
		return new Class[]{ResourceDataBean.class};
	}

	@Override
	public Object getAdapter() {
		return new InterfaceAdapter();
	}

}
