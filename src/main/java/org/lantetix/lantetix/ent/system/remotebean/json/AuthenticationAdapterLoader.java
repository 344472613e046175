/*
 * Spring component that supplies the AuthenticationAdapter for the Authentication interface and
 * the UsernamePasswordAuthenticationToken class. Each getAdapter call builds a new adapter and
 * hands it the injected UserAdapterLoader, which the adapter needs in order to build its Gson.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * Authentication Adapter Loader.
 */
@Component
public class AuthenticationAdapterLoader implements IAdapterLoader {

    /**
     * User Loader.
     */
    @Autowired
    private UserAdapterLoader userAdapterLoader;

    @Override
    public void init(final ApplicationContext context) {
    }

    @Override
    public Class[] getTypes() {
        Class[] classes = {Authentication.class,UsernamePasswordAuthenticationToken.class};
        return classes;
    }

    @Override
    public Object getAdapter() {
        AuthenticationAdapter sers = new AuthenticationAdapter();
        // Without this, createGsonInstance in the adapter would hit a null loader.
        sers.setUserAdapterLoader(this.userAdapterLoader);
        return sers;
    }

}
