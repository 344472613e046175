/*
 * Spring component that maps the ClientDetails interface and its BaseClientDetails implementation
 * to ClientDetailsAdapter; init ignores the context, and getAdapter returns a new adapter on each
 * call.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.springframework.context.ApplicationContext;
import org.springframework.security.oauth2.provider.ClientDetails;
import org.springframework.security.oauth2.provider.client.BaseClientDetails;
import org.springframework.stereotype.Component;

/**
 * Client Details Adapter Loader.
 */
@Component
public class ClientDetailsAdapterLoader implements IAdapterLoader {

    @Override
    public void init(final ApplicationContext context) {
    }

    @Override
    public Class[] getTypes() {
        Class[] classes = {ClientDetails.class, BaseClientDetails.class};
        return classes;
    }

    @Override
    public Object getAdapter() {
        return new ClientDetailsAdapter();
    }

}
