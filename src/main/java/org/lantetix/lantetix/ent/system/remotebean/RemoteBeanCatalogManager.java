/*
 * Builds client-side proxies for remote beans and answers catalog queries, handing every lookup to
 * a cache wrapper that must be set before init. When consumer mode is off, the endpoint lookup
 * yields null, so a proxy is built only if a mock is allowed. When provider mode is off, provider
 * config queries yield null. Javassist generates each proxy class, and each proxy gets its own
 * handler holding the bean class, the endpoint and the interface list.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import java.util.List;

import javassist.util.proxy.ProxyFactory;
import javassist.util.proxy.ProxyObject;

import org.apache.commons.lang3.ArrayUtils;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.cache.IRemoteBeanCatalogCacheWrapper;
import org.lantetix.lantetix.ent.system.remotebean.grpc.GrpcClient;
import org.lantetix.lantetix.ent.system.remotebean.grpc.IGrpcClient;
import org.lantetix.lantetix.ent.system.remotebean.handlers.AbstractProxyMethodHandler;
import org.lantetix.lantetix.ent.system.remotebean.handlers.MockProxyMethodHandler;
import org.lantetix.lantetix.ent.system.remotebean.handlers.ProxyMethodHandler;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class RemoteBeanCatalogManager implements IRemoteBeanCatalogManager {
    
    private final static Logger logger = LoggerFactory.getLogger(RemoteBeanCatalogManager.class);

    /**
     * Set before init. These flags are passed to the cache and gate the endpoint and
     * provider-config lookups.
     */
    private boolean consumerActive;
    private boolean providerActive;

    @Autowired
    private GrpcClient defaultGrpcClient;

    @Autowired
    private List<IGrpcClient> grpcClients;

    /**
     * Not autowired, so it must be supplied through the setter before init or any lookup.
     */
    private IRemoteBeanCatalogCacheWrapper cacheWrapper;

    /**
     * Meant to run after the flags and the cache wrapper are set, so the cache is built for the
     * active roles.
     */
    public void init() throws Exception {

        this.getCacheWrapper().initCache(isProviderActive(), isConsumerActive());

        logger.debug("{} ready. Initialized", this.getClass().getName());
    }

    @Override
    public Endpoint getEndpoint(Class<?> clazz) {
        if (!this.isConsumerActive()) {
            return null;
        }

        return this.getCacheWrapper().getEndpoint(clazz, true);
    }

    @Override
    public Object getProxy(String beanName, boolean canReturnMock, Class<?>... interfaces) throws EntException {
        try {
            Class<?> clazz = this.getClassFromBeanName(beanName);
            // When the cache resolves no class, the result is a null proxy rather than an error.
            if (null == clazz) {
                return null;
            }
            return getProxy(clazz, canReturnMock, interfaces);

        } catch (ClassNotFoundException ex) {
            throw new EntException("Error extracting class for bean " + beanName, ex);
        }
    }

    @Override
    public <T> T getProxy(Class<T> clazz, boolean canReturnMock, Class<?>... interfaces) throws EntException {

        Endpoint endpoint = this.getEndpoint(clazz);
        // With no endpoint, the mock flag decides between returning null and building a mock
        // proxy.
        if (null == endpoint && !canReturnMock) {
            return null;
        }

        return getProxy(clazz, endpoint, interfaces);

    }

    private <T> T getProxy(Class<T> clazz, Endpoint endpoint, Class<?>... interfaces) throws EntException {

        // without an endpoint, a mock handler is used
        AbstractProxyMethodHandler handler = null != endpoint ? new ProxyMethodHandler(getClient(clazz)) : new MockProxyMethodHandler();

        try {

            handler.setBeanClass(clazz);
            handler.setEndpoint(endpoint);
            ProxyFactory proxyFactory = new ProxyFactory();

            // Copies the extra interfaces into a new array; a null varargs array adds none.
            Class[] interfacesForFactory = new Class[0];
            if (null != interfaces) {
                for (int i = 0; i < interfaces.length; i++) {
                    interfacesForFactory = ArrayUtils.add(interfacesForFactory, interfaces[i]);
                }
            }

            // An interface type joins the proxy's interfaces, while a class becomes the
            // superclass. For example, proxying a concrete class subclasses it and implements only
            // the extra interfaces.
            if (clazz.isInterface()) {
                interfacesForFactory = ArrayUtils.add(interfacesForFactory, clazz);
            } else {
                proxyFactory.setSuperclass(clazz);
            }
            handler.setInterfaces(interfacesForFactory);
            proxyFactory.setInterfaces(interfacesForFactory);

            Class<?> proxyClass = proxyFactory.createClass();
            // Uses the no-argument constructor, so a class without one fails here with
            // InstantiationException, which is wrapped as EntException.
            Object rawInstance = proxyClass.newInstance();

            ((ProxyObject) rawInstance).setHandler(handler);

            return (T) rawInstance;
        } catch (InstantiationException | IllegalArgumentException | IllegalAccessException e) {
            logger.error("Error creating proxy class", e);
            throw new EntException("Error creating proxy class", e);
        }
    }

    private IGrpcClient getClient(Class<?> clazz) {
        // The first registered client whose bean class equals the proxied class wins. With no
        // match, the default client handles every call for that class.
        return this.getGrpcClients().stream().filter(c -> clazz.equals(c.getBeanClass())).findFirst().orElse(this.getDefaultGrpcClient());
    }

    @Override
    public ExposedBean getProviderConfig(String beanClassName) {
        return this.getProviderConfig(beanClassName, true);
    }

    @Override
    public ExposedBean getProviderConfig(String beanClassName, boolean onlyActive) {
        if (!this.isProviderActive()) {
            return null;
        }
        // A null class name returns before reaching the cache.
        if (null == beanClassName) {
            return null;
        }

        return this.getCacheWrapper().getProviderConfig(beanClassName, onlyActive);
    }

    @Override
    public Class<?> getClassFromBeanName(String beanName) throws ClassNotFoundException {
        return this.getCacheWrapper().getClassFromBeanName(beanName);
    }

    protected boolean isConsumerActive() {
        return consumerActive;
    }

    public void setConsumerActive(boolean consumerActive) {
        this.consumerActive = consumerActive;
    }

    protected boolean isProviderActive() {
        return providerActive;
    }

    public void setProviderActive(boolean providerActive) {
        this.providerActive = providerActive;
    }

    public IRemoteBeanCatalogCacheWrapper getCacheWrapper() {
        return cacheWrapper;
    }

    public void setCacheWrapper(IRemoteBeanCatalogCacheWrapper cacheWrapper) {
        this.cacheWrapper = cacheWrapper;
    }

    protected GrpcClient getDefaultGrpcClient() {
        return defaultGrpcClient;
    }

    public void setDefaultGrpcClient(GrpcClient defaultGrpcClient) {
        this.defaultGrpcClient = defaultGrpcClient;
    }

    public List<IGrpcClient> getGrpcClients() {
        return grpcClients;
    }

    public void setGrpcClients(List<IGrpcClient> grpcClients) {
        this.grpcClients = grpcClients;
    }

}
