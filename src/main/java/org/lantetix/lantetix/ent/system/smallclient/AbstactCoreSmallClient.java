package org.lantetix.lantetix.ent.system.smallclient;

import javax.annotation.PostConstruct;

import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * Minimal service-like wrapper, meant to be used as the base class for small clients,
 * i.e. services that read data from a local cache and relay write calls to a remote manager proxy.
 *
 * @param <S> the remote client interface type
 */
public abstract class AbstactCoreSmallClient<S> {

    /**
     * The sanitized logger
     */
    private static final EntLogging.EntLogger logger = EntLogging.EntLogFactory.getSanitizedLogger(AbstactCoreSmallClient.class);

    /**
     * Catalog used to generate the proxy instance of the remote manager interface.
     */
    private IRemoteBeanCatalogManager remoteBeanCatalogManager;

    private S remoteManager;
    private CacheManager springCacheManager;

    /**
     * Runs after injection, so the catalog setter must already have been called. Any failure is
     * rethrown unchecked, which makes the bean fail to initialise.
     */
    @PostConstruct
    public void initSmall() {
        try {
            // The proxy is built for the interface from getManagerClass.
            setRemoteManager(getRemoteBeanCatalogManager().getProxy(getManagerClass(), false, null));
        } catch (Exception t) {
            throw new EntRuntimeException("Error extracting remote manager", t);
        }
    }

    /**
     * Reads from the cache named by getCacheName, so subclasses whose getCacheName throws must use
     * the overload that takes a cache.
     */
    protected <T> T get(String name, Class<T> requiredType) {
        return get(getCache(), name, requiredType);
    }

    protected <T> T get(String cacheName, String name, Class<T> requiredType) {
        return get(getCache(cacheName), name, requiredType);
    }

    protected <T> T get(Cache cache, String name, Class<T> requiredType) {
        Object value = cache.get(name);
        // Spring's Cache.get returns a wrapper, or null for a missing key. A missing key therefore
        // yields null.
        if (value instanceof Cache.ValueWrapper) {
            value = ((Cache.ValueWrapper) value).get();
        }
        // The cast is unchecked. A wrong requiredType fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) value;
    }

    protected Cache getCache() {
        return getCache(getCacheName());
    }

    protected Cache getCache(String cacheName) {
        return getSpringCacheManager().getCache(cacheName);
    }

    protected abstract Class<S> getManagerClass();

    /**
     * The cache name to be used for the local cache
     *
     * @return the cache name
     */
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
