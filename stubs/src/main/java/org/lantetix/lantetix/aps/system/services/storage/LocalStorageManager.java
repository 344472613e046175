// Stand-in for the portal engine: a storage manager on the local disk.
package org.lantetix.lantetix.aps.system.services.storage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.lantetix.lantetix.ent.exception.EntException;

public class LocalStorageManager implements IStorageManager {

    private String baseDiskRoot;
    private String protectedBaseDiskRoot;

    @Override
    public String[] list(String subPath, boolean isProtected) throws EntException {
        String root = isProtected ? this.protectedBaseDiskRoot : this.baseDiskRoot;
        if (null == root) {
            throw new EntException("No base folder set for " + (isProtected ? "protected" : "public") + " storage");
        }
        try {
            File base = new File(root).getCanonicalFile();
            File dir = (null == subPath) ? base : new File(base, subPath).getCanonicalFile();
            String[] names = dir.isDirectory() ? dir.list() : null;
            if (null == names) {
                return new String[0];
            }
            Arrays.sort(names);
            return names;
        } catch (IOException e) {
            throw new EntException("Error listing " + subPath, e);
        }
    }

    public void setBaseDiskRoot(String baseDiskRoot) {
        this.baseDiskRoot = baseDiskRoot;
    }

    public void setProtectedBaseDiskRoot(String protectedBaseDiskRoot) {
        this.protectedBaseDiskRoot = protectedBaseDiskRoot;
    }

}
