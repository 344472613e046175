/*
 * Spring component that supplies an OAuth2AccessTokenAdapter for both the OAuth2AccessToken
 * interface and the OAuth2AccessTokenImpl class. init needs nothing from the context, and each
 * getAdapter call builds a new adapter.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.lantetix.lantetix.aps.system.services.oauth2.model.OAuth2AccessTokenImpl;
import org.springframework.context.ApplicationContext;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;

@Component
public class OAuth2AccessTokenAdapterLoader implements IAdapterLoader {

	@Override
	public void init(ApplicationContext context) {

	}

	@Override
	public Class[] getTypes() {
		return new Class[]{OAuth2AccessToken.class, OAuth2AccessTokenImpl.class};
	}

	@Override
	public Object getAdapter() {
		return new OAuth2AccessTokenAdapter();
	}

}
