/*
 * Spring component that supplies a SpringUserAdapter for Spring Security's User class and
 * UserDetails interface. These are different types from the com.agiletec users handled by
 * UserAdapterLoader; init is empty.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.springframework.context.ApplicationContext;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

@Component
public class SpringUserAdapterLoader implements IAdapterLoader {
	
	@Override
	public void init(ApplicationContext context) {
	}

	@Override
	public Class[] getTypes() {
		return new Class[]{User.class, UserDetails.class};
	}

	@Override
	public Object getAdapter() {
		return new SpringUserAdapter<>();
	}
	
}
