// Stand-in for the portal engine: the storage manager interface.
package org.lantetix.lantetix.aps.system.services.storage;

import org.lantetix.lantetix.ent.exception.EntException;

public interface IStorageManager {

    /**
     * Returns the names of the files and folders under subPath of the public (or protected) base
     * folder, sorted; an empty array when the folder does not exist.
     */
    String[] list(String subPath, boolean isProtected) throws EntException;

}
