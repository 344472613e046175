/*
 * Puts back on each resource it reads the storage manager that the parent adapter leaves out when
 * writing. The manager comes from the setter, so it has to be set before the adapter reads, or
 * null is set.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.AbstractResource;
import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;

/**
 * Resource adapter that sets the receiving node's storage manager back on each resource it reads.
 */
public class ResourceInterfaceAdapter extends ConcreteResourceSerializerAdapter<ResourceInterface> {

    private IStorageManager storageManager;

    @Override
    protected void fillResource(ResourceInterface resource) {
        // Only AbstractResource has the setter; other ResourceInterface implementations come back
        // unchanged.
        if (resource instanceof AbstractResource) {
            ((AbstractResource) resource).setStorageManager(this.getStorageManager());
        }
    }

    public IStorageManager getStorageManager() {
        return storageManager;
    }

    public void setStorageManager(IStorageManager storageManager) {
        this.storageManager = storageManager;
    }

}
