/*
 * Holds the state a javassist proxy's method handler needs: the bean class, the endpoint and the
 * interfaces. These are set through setters before the proxy is used, and the subclass supplies
 * invoke. The interfaces start as an empty array, so they are null only if set to null.
 */
package org.lantetix.lantetix.ent.system.remotebean.handlers;

import javassist.util.proxy.MethodHandler;

import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;

/**
 * Base of the proxies' method handlers: the proxied bean class, its endpoint and the proxy's interfaces.
 */
public abstract class AbstractProxyMethodHandler implements MethodHandler {

    private Class<?> beanClass;
    private Endpoint endpoint;
    private Class<?>[] interfaces = new Class<?>[0];

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public Class<?>[] getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(Class<?>[] interfaces) {
        this.interfaces = interfaces;
    }

}
