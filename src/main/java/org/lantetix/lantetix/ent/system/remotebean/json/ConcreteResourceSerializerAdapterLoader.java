/*
 * Spring component that pairs the concrete AttachResource and ImageResource classes with a
 * ConcreteResourceSerializerAdapter. A new adapter is created on each getAdapter call, with its
 * type argument inferred, and the Spring context is not used.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.AttachResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ImageResource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ConcreteResourceSerializerAdapterLoader implements IAdapterLoader {

    @Override
    public void init(final ApplicationContext context) {
    }

    @Override
    public Class[] getTypes() {
        Class[] classes = {AttachResource.class, ImageResource.class};
        return classes;
    }

    @Override
    public Object getAdapter() {
        return new ConcreteResourceSerializerAdapter<>();
    }
}
