// Stand-in for the portal engine: a configuration manager whose items come from its Spring definition
// and, as the portal's, are put into the shared cache that the small clients read.
package com.agiletec.aps.system.services.baseconfig;

import java.util.HashMap;
import java.util.Map;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class BaseConfigManager implements ConfigInterface {

    private Map<String, String> configItems = new HashMap<>();

    private CacheManager cacheManager;

    public void init() {
        Cache cache = this.cacheManager.getCache("Lantetix_ConfigManager");
        this.configItems.forEach((name, item) -> cache.put("ConfigManager_item_" + name, item));
    }

    @Override
    public String getConfigItem(String name) {
        return this.configItems.get(name);
    }

    public void setConfigItems(Map<String, String> configItems) {
        this.configItems = new HashMap<>(configItems);
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

}
