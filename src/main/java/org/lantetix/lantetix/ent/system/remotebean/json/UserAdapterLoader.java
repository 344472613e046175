/*
 * Spring component that supplies a UserAdapter for the platform's UserDetails interface and User
 * class. Every adapter shares the autowired EntityAdapterLoader, and init passes the context on to
 * that loader.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.services.user.User;
import com.agiletec.aps.system.services.user.UserDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class UserAdapterLoader implements IAdapterLoader {

	@Autowired
	private EntityAdapterLoader entityAdapterLoader;
	
	@Override
	public void init(ApplicationContext context) {
		// The entity loader is initialised here, so users' profiles can be converted only after
		// this loader's init has run.
		entityAdapterLoader.init(context);
	}

	@Override
	public Class[] getTypes() {
		return new Class[]{UserDetails.class, User.class};
	}

	@Override
	public Object getAdapter() {
		UserAdapter userAdapter = new UserAdapter();
		// Without this, the adapter's Gson construction would fail on a null loader.
		userAdapter.setEntityAdapterLoader(entityAdapterLoader);
		return userAdapter; 
	}
	
}
