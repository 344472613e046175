/*
 * Reuses the init and adapter building of EntityAdapterLoader, but limits the registered types to
 * Content alone.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;

import org.springframework.stereotype.Component;

/**
 * Content Adapter Loader.
 */
@Component
public class ContentAdapterLoader extends EntityAdapterLoader {

    @Override
    public Class[] getTypes() {
        Class[] classes = {Content.class};
        return classes;
    }

}
