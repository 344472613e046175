/*
 * Base for Spring components that implement a manager interface by reading values from a Spring
 * cache and forwarding other calls to a remote proxy of the same interface. After the two setter
 * injections, initSmall asks the remote bean catalog for a proxy of the subclass's getManagerClass
 * type and stores it for subclasses to delegate to. Cache reads go through get, which uses the
 * cache named by getCacheName unless a cache is passed in, and unwraps Spring value wrappers.
 * getObjectMap builds on get to rebuild a code-keyed map from a cached list of codes.
 */
package org.lantetix.lantetix.ent.system.smallclient;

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

public abstract class AbstactPortalSmallClient<S> {

    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(AbstactPortalSmallClient.class);

    private IRemoteBeanCatalogManager remoteBeanCatalogManager;
    private S remoteManager;
    private CacheManager springCacheManager;

    @PostConstruct
    public void initSmall() {
        try {
            this.setRemoteManager(this.getRemoteBeanCatalogManager().getProxy(this.getManagerClass(), false, null));
        } catch (Exception e) {
            throw new EntRuntimeException("Error extracting remote manager", e);
        }
    }

    protected <O> Map<String, O> getObjectMap(String codesCacheKey, String cacheKeyPrefix) {
        Map<String, O> map = new HashMap<>();

        Cache cache = this.getCache();

        // Example: with the code list ["a","b"] under codesCacheKey and the prefix "M_", the keys
        // "M_a" and "M_b" are read. With no cached list the map stays empty. A code whose entry is
        // missing maps to null, and a repeated code keeps a single entry.
        List<String> codes = this.get(cache, codesCacheKey, List.class);

        if (null != codes) {
            for (String code : codes) {
                map.put(code, (O) this.get(cache, cacheKeyPrefix + code, Object.class));
            }
        }

        return map;
    }

    protected <T> T get(String name, Class<T> requiredType) {
        return this.get(this.getCache(), name, requiredType);
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(Cache cache, String name, Class<T> requiredType) {

        // A Spring Cache returns a ValueWrapper on a hit and null on a miss, so a miss yields
        // null. requiredType only fixes the generic return type, and no runtime check is made
        // against it.
        Object value = cache.get(name);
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
