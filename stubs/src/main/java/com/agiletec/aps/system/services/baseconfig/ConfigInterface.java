// Stand-in for the portal engine: the configuration manager interface.
package com.agiletec.aps.system.services.baseconfig;

public interface ConfigInterface {

    /**
     * Returns the configuration item with the given name (usually an XML document), or null.
     */
    String getConfigItem(String name);

}
