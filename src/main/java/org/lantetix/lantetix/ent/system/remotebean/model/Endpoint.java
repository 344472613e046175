/*
 * Maps an interface class name to the bean name to fetch and the gRPC target to use, with an
 * active flag, timeout and TLS flag. JAXB binds every field but the TLS flag from endpoint
 * attributes. Static helpers build the proxy bean name as a fixed prefix plus the canonical class
 * name, and from it the toString texts of real and mock proxies.
 */
package org.lantetix.lantetix.ent.system.remotebean.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * model di curto circuito per individuare, in relazione alla classe di interfaccia,
 * quale bean andare a recuperare
 * 
 */

@XmlRootElement(name = "endpoint")
public class Endpoint  implements Serializable {

    /**
     * Example: interface com.x.Svc gets proxy bean name proxyBean_com.x.Svc, and its mock proxy's
     * toString returns proxyBean_com.x.Svc_MOCK.
     */
    public static final String PROXY_BEAN_NAME_PREFIX = "proxyBean_";

    public static final String MOCK_PROXY_BEAN_TO_STRING_SUFFIX = "_MOCK";


    private boolean active;
    private String className;
    private String beanName;

    /**
     * An endpoint built in code, not unmarshalled, starts with an empty host-port string rather
     * than null, and a timeout of -1.
     */
    private String grpcHostPort = "";

    private int timeout = -1;

    // forza il client a ragionare in termini di secure o meno rispetto alla connessione verso quest'endpoint
    private boolean tlsActive;

    /**
     * Copies all six fields into a new Endpoint one by one. Each field is a String, int or
     * boolean, so later changes to either copy do not affect the other.
     */
    @Override
    public Endpoint clone() {
        Endpoint endpoint = new Endpoint();
        endpoint.setActive(this.isActive());
        endpoint.setBeanName(this.getBeanName());
        endpoint.setClassName(this.getClassName());
        endpoint.setTimeout(this.getTimeout());
        endpoint.setGrpcHostPort(this.getGrpcHostPort());
        endpoint.setTlsActive(this.isTlsActive());
        return endpoint;
    }

    @XmlAttribute(name = "active", required = true)
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @XmlAttribute(name = "class", required = true)
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @XmlAttribute(name = "beanName", required = true)
    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    @XmlAttribute(name = "grpcHostPort", required = true)
    public String getGrpcHostPort() {
        return grpcHostPort;
    }

    public void setGrpcHostPort(String grpcHostPort) {
        this.grpcHostPort = grpcHostPort;
    }

    @XmlAttribute(name = "timeout", required = true)
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Excluded from the XML binding, so unmarshalled endpoints keep false until code sets the
     * flag.
     */
    @XmlTransient
    public boolean isTlsActive() {
        return tlsActive;
    }

    public void setTlsActive(boolean tlsActive) {
        this.tlsActive = tlsActive;
    }

    public String getProxyBeanName() {
        return getProxyBeanName(this.getClassName());
    }

    public static String getProxyBeanName(Class<?> clazz) {
        return getProxyBeanName(clazz.getCanonicalName());
    }

    public static String getMockProxyToString(Class<?> clazz) {
        return Endpoint.getProxyBeanName(clazz.getCanonicalName()) + MOCK_PROXY_BEAN_TO_STRING_SUFFIX;
    }

    /**
     * Every proxy name helper ends here. The instance overload uses the stored class name as it
     * is, while the Class overloads use getCanonicalName.
     */
    public static String getProxyBeanName(String canonicalClassName) {
        return PROXY_BEAN_NAME_PREFIX + canonicalClassName;
    }

    public static String getProxyToString(Class<?> clazz) {
        return getProxyBeanName(clazz);
    }
    



}
