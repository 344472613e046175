/*
 * Initialised from a Spring context; supplies an adapter and the types it serves.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import org.springframework.context.ApplicationContext;

public interface IAdapterLoader {
    public void init(final ApplicationContext appCtx);
    public Class[] getTypes();
    public Object getAdapter();
}
