// Stand-in for the portal engine: a configuration manager whose items come from its Spring definition.
package com.agiletec.aps.system.services.baseconfig;

import java.util.HashMap;
import java.util.Map;

public class BaseConfigManager implements ConfigInterface {

    private Map<String, String> configItems = new HashMap<>();

    @Override
    public String getConfigItem(String name) {
        return this.configItems.get(name);
    }

    public void setConfigItems(Map<String, String> configItems) {
        this.configItems = new HashMap<>(configItems);
    }

}
