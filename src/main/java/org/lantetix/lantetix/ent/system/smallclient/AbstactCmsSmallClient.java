/*
 * Serves as the base for Spring beans that answer reads from a shared Spring cache and pass other
 * calls to a remote proxy of type S. After injection, initSmall asks the remote bean catalog for a
 * proxy of the subclass's manager class and then for one of ConfigInterface, so
 * remoteBeanCatalogManager must already be autowired. Reads go through the get overloads, which
 * take a named cache from the CacheManager and unwrap Spring's ValueWrapper. getObjectMap builds a
 * map from a list of codes stored under one key plus one entry per code under a prefixed key.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.services.baseconfig.ConfigInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public abstract class AbstactCmsSmallClient<S> {

    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(AbstactCmsSmallClient.class);

    private IRemoteBeanCatalogManager remoteBeanCatalogManager;
    private S remoteManager;

    private ConfigInterface remoteConfigManager;

    private CacheManager springCacheManager;

    /**
     * Runs once injection is done; any exception from either proxy lookup is rethrown as
     * EntRuntimeException, so bean creation fails instead of leaving the proxies null.
     */
    @PostConstruct
    public void initSmall() {
        try {
            this.buildRemoteManager();

            this.setRemoteConfigManager(this.getRemoteBeanCatalogManager().getProxy(ConfigInterface.class, false, null));
        } catch (Exception ex) {
            throw new EntRuntimeException("Error extracting remote manager", ex);
        }
    }

    /**
     * Called first in initSmall; subclasses may override it to build the proxy another way, as
     * long as they set remoteManager.
     */
    protected void buildRemoteManager() throws Exception {
        this.setRemoteManager(this.getRemoteBeanCatalogManager().getProxy(getManagerClass(), false, null));
    }

    /**
     * With codesCacheKey "ContentModelManager_codes" holding ["1","2"] and prefix
     * "ContentModelManager_model_", the result maps "1" and "2" to the values under
     * "ContentModelManager_model_1" and "ContentModelManager_model_2". A code whose entry is
     * absent maps to null, and an absent code list gives an empty map.
     */
    protected <O> Map<String, O> getObjectMap(String codesCacheKey, String cacheKeyPrefix) {
        Map<String, O> map = new HashMap<>();
        Cache cache = this.getCache();
        List<String> codes = this.get(cache, codesCacheKey, List.class);
        if (null != codes) {
            for (String code : codes) {
                map.put(code, (O) this.get(cache, (cacheKeyPrefix + code), Object.class));
            }
        }
        return map;
    }

    protected <T> T get(String name, Class<T> requiredType) {
        return this.get(this.getCache(), name, requiredType);
    }

    protected <T> T get(String cacheName, String name, Class<T> requiredType) {
        return this.get(this.getCache(cacheName), name, requiredType);
    }

    /**
     * Spring's Cache.get returns a ValueWrapper or null, so an absent key gives null. requiredType
     * is not checked here, so a value of another type only fails with ClassCastException where the
     * caller uses it. The named cache must exist, because a null cache fails on the first line.
     */
    protected <T> T get(Cache cache, String name, Class<T> requiredType) {
        Object value = cache.get(name);
        // unwrap the cached value when the cache returns a wrapper
        if (value instanceof Cache.ValueWrapper) {
            value = ((Cache.ValueWrapper) value).get();
        }
        return (T) value;
    }

    protected Cache getCache() {
        return this.getCache(this.getCacheName());
    }

    protected Cache getCache(String cacheName) {
        return this.getSpringCacheManager().getCache(cacheName);
    }

    protected abstract Class<S> getManagerClass();

    protected abstract String getCacheName();

    public IRemoteBeanCatalogManager getRemoteBeanCatalogManager() {
        return remoteBeanCatalogManager;
    }

    @Autowired
    public void setRemoteBeanCatalogManager(IRemoteBeanCatalogManager remoteBeanCatalogManager) {
        this.remoteBeanCatalogManager = remoteBeanCatalogManager;
    }

    protected ConfigInterface getRemoteConfigManager() {
        return remoteConfigManager;
    }

    protected void setRemoteConfigManager(ConfigInterface remoteConfigManager) {
        this.remoteConfigManager = remoteConfigManager;
    }

    protected S getRemoteManager() {
        return remoteManager;
    }

    protected void setRemoteManager(S remoteManager) {
        this.remoteManager = remoteManager;
    }

    protected CacheManager getSpringCacheManager() {
        return springCacheManager;
    }

    @Autowired
    public void setSpringCacheManager(CacheManager springCacheManager) {
        this.springCacheManager = springCacheManager;
    }

}
