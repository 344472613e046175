/*
 * Spring component that supplies an InterfaceAdapter built with true for the IPage interface and
 * the Page class. init is empty, and every getAdapter call returns a new adapter.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.services.page.IPage;
import com.agiletec.aps.system.services.page.Page;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class PageAdapterLoader implements IAdapterLoader {

	@Override
	public void init(ApplicationContext context) {

	}

	@Override
	public Class[] getTypes() {
		return new Class[]{IPage.class, Page.class};
	}

	@Override
	public Object getAdapter() {
		return new InterfaceAdapter(true);
	}
}
