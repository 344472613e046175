package org.lantetix.lantetix.ent.system.remotebean.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "providerConfig")
public class ProviderConfig implements Serializable {
    private List<ComponentConfig> components = new ArrayList<>();

    @XmlElement(name = "component", required = true)
    public List<ComponentConfig> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentConfig> components) {
        this.components = components;
    }

    /**
     * Same lookup as the consumer side, but keyed by LANTETIX_RB_PROVIDER_RESET and reading only
     * the _ACTIVE variable. When reset is true, a new entry is appended on every call. A new
     * config starts with a null bean list.
     */
    public ComponentConfig getComponentConfig(String componentCode) {
        String resetEnv = System.getenv("LANTETIX_RB_PROVIDER_RESET");
        boolean reset = (!StringUtils.isBlank(resetEnv)) ? Boolean.valueOf(resetEnv) : false;

        ComponentConfig config = getComponents().stream().filter(c -> c.getCode().equals(componentCode))
                .findFirst().orElse(null);
        if (null == config || reset) {
            // nuovo componente senza bean esposti, che saranno aggiunti a posteriori
            config = new ComponentConfig();

            // Code "cms" reads LANTETIX_RB_PROVIDER_CMS_ACTIVE. If that is unset, the component
            // stays inactive.
            String activeEnv = extractEnv("LANTETIX_RB_PROVIDER_" + componentCode.toUpperCase() + "_ACTIVE");
            if (!StringUtils.isBlank(activeEnv)) {
                config.setActive(Boolean.valueOf(activeEnv));
            }
            config.setCode(componentCode);
            getComponents().add(config);
        }
        return config;
    }
    /**
     * Falls back to the key with every '-' replaced by '_', e.g.
     * LANTETIX_RB_PROVIDER_MY-COMP_ACTIVE becomes LANTETIX_RB_PROVIDER_MY_COMP_ACTIVE.
     */
    private String extractEnv(String key) {
        String envValue = System.getenv(key);
        if (StringUtils.isBlank(envValue)) {
            // replace char - with _
            envValue = System.getenv(key.replaceAll("-", "_"));
        }
        return envValue;
    }

    public static class ComponentConfig implements Serializable {
        private String code;
        private boolean active;
        /**
         * Starts null, unlike the consumer's endpoint list. getBean treats null as empty, and
         * addBean creates the list.
         */
        private List<ExposedBean> beans;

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

        @XmlElement(name = "bean", required = true)
        public List<ExposedBean> getBeans() {
            return beans;
        }

        public void setBeans(List<ExposedBean> beans) {
            this.beans = beans;
        }

        /**
         * The first bean with a matching class name wins; a null list returns null.
         */
        public ExposedBean getBean(String className) {
            if (null == this.getBeans()) {
                return null;
            }
            return this.getBeans().stream()
                    .filter(b -> b.getClassName().equals(className))
                    .findFirst().orElse(null);
        }
        /**
         * Membership is by class name only.
         */
        public boolean hasBean(ExposedBean bean) {
            return this.hasBean(bean.getClassName());
        }

        public boolean hasBean(String className) {
            return (null != this.getBean(className));
        }

        /**
         * No duplicate check: callers use hasBean first if the class name must stay unique.
         */
        public void addBean(ExposedBean bean) {
            if (null == this.getBeans()) {
                this.setBeans(new ArrayList<>());
            }
            this.getBeans().add(bean);
        }
    }
}
