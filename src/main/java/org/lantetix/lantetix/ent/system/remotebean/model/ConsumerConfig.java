/*
 * Consumer-side remote bean configuration, bound by JAXB. It holds a list of components, each with
 * an active flag, a default gRPC host and port, a TLS flag, and endpoints keyed by interface class
 * name. A lookup by component code falls back to building the component from environment
 * variables. A lookup by class name scans the endpoints in order and returns the first match or
 * null.
 */
package org.lantetix.lantetix.ent.system.remotebean.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "consumerConfig")
public class ConsumerConfig implements Serializable {
    /**
     * getComponentConfig appends to this list, so a list passed to setComponents must be
     * modifiable.
     */
    private List<ComponentConfig> components = new ArrayList<>();

    @XmlElement(name = "component", required = true)
    public List<ComponentConfig> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentConfig> components) {
        this.components = components;
    }

    /**
     * Returns the first component with this code. If none exists, builds one from environment
     * variables and appends it. When LANTETIX_RB_CONSUMER_RESET is true, a fresh config is built,
     * appended and returned on every call, even if one exists; the earlier entry stays in the
     * list.
     */
    public ComponentConfig getComponentConfig(String componentCode) {
        String resetEnv = System.getenv("LANTETIX_RB_CONSUMER_RESET");
        // A blank or unset variable means no reset. Boolean.valueOf treats only a case-insensitive
        // "true" as true, so "yes" or "1" also leave reset off.
        boolean reset = (!StringUtils.isBlank(resetEnv)) ? Boolean.valueOf(resetEnv) : false;

        // equals is called on each stored code, so a component with a null code throws here; among
        // duplicate codes the first one wins.
        ComponentConfig config = getComponents().stream().filter(c -> c.getCode().equals(componentCode))
                .findFirst().orElse(null);
        if (null == config || reset) {
            config = new ComponentConfig();

            // Names use the upper-cased code: code "cms" reads LANTETIX_RB_CONSUMER_CMS_ACTIVE.
            // Unset variables leave the defaults: inactive, null host and port, TLS off, no
            // endpoints.
            String activeEnv = extractEnv("LANTETIX_RB_CONSUMER_" + componentCode.toUpperCase() + "_ACTIVE");
            if (!StringUtils.isBlank(activeEnv)) {
                config.setActive(Boolean.valueOf(activeEnv));
            }
            String grpcHostPortEnv =  extractEnv("LANTETIX_RB_CONSUMER_" + componentCode.toUpperCase() + "_DEFAULT_GRPC_HOST_PORT");
            if (!StringUtils.isBlank(grpcHostPortEnv)) {
                config.setDefaultGrpcHostPort(grpcHostPortEnv);
            }

            String grpcTlsEnv =  extractEnv("LANTETIX_RB_CONSUMER_" + componentCode.toUpperCase() + "_GRPC_TLS_ACTIVE");
            if (!StringUtils.isBlank(grpcTlsEnv)) {
                config.setTlsActive(Boolean.valueOf(grpcTlsEnv));
            }

            // The code is stored as given, not upper-cased, so later lookups must use the same
            // case.
            config.setCode(componentCode);
            getComponents().add(config);
        }
        return config;
    }

    /**
     * Falls back to the key with every '-' replaced by '_'. Example: code "my-comp" tries
     * LANTETIX_RB_CONSUMER_MY-COMP_ACTIVE, then LANTETIX_RB_CONSUMER_MY_COMP_ACTIVE.
     */
    private String extractEnv(String key) {
        String envValue = System.getenv(key);
        if (StringUtils.isBlank(envValue)) {
            // replace char - with _
            envValue = System.getenv(key.replaceAll("-", "_"));
        }
        return envValue;
    }

    /**
     * One component's settings, filled by JAXB from a component element or built from the
     * environment by getComponentConfig.
     */
    public static class ComponentConfig implements Serializable {
        private String code;
        private boolean active;
        private String defaultGrpcHostPort;
        private boolean tlsActive;
        private List<Endpoint> endpoints = new ArrayList<>();

        @XmlAttribute(name = "code", required = true)
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @XmlAttribute(name = "active", required = true)
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @XmlAttribute(name = "defaultGrpcHostPort", required = true)
        public String getDefaultGrpcHostPort() {
            return defaultGrpcHostPort;
        }

        public void setDefaultGrpcHostPort(String defaultGrpcHostPort) {
            this.defaultGrpcHostPort = defaultGrpcHostPort;
        }

        @XmlAttribute(name = "tlsActive", required = true)
        public boolean isTlsActive() {
            return tlsActive;
        }

        public void setTlsActive(boolean grpcTlsActive) {
            this.tlsActive = grpcTlsActive;
        }

        @XmlElement(name = "endpoint", required = true)
        public List<Endpoint> getEndpoints() {
            return endpoints;
        }

        public void setEndpoints(List<Endpoint> endpoints) {
            this.endpoints = endpoints;
        }

        /**
         * Looks up by canonical name, so the stored class attribute must use the canonical form,
         * e.g. Outer.Inner rather than Outer$Inner for a nested type.
         */
        public Endpoint getEndpoint(Class clazz) {
            return this.getEndpoint(clazz.getCanonicalName());
        }

        /**
         * Linear scan that returns the first endpoint whose class name equals the argument. It
         * returns null when the list is null or nothing matches, and an entry with a null class
         * name throws.
         */
        public Endpoint getEndpoint(String className) {
            if (null == this.getEndpoints()) {
                return null;
            }

            for (int i = 0; i < this.getEndpoints().size(); i++) {
                Endpoint existing = this.getEndpoints().get(i);
                if (existing.getClassName().equals(className)) {
                    return existing;
                }
            }

            return null;
        }

        /**
         * Appends without a duplicate check, so if the same class is added twice, getEndpoint
         * keeps returning the first entry.
         */
        public void addEndpoint(Endpoint endpoint) {
            if (null == this.getEndpoints()) {
                this.setEndpoints(new ArrayList<>());
            }
            this.getEndpoints().add(endpoint);
        }

    }

}
