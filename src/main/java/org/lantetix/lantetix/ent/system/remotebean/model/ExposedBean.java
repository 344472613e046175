package org.lantetix.lantetix.ent.system.remotebean.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A bean that the provider serves to remote callers, by the class name of its interface
 */
@XmlRootElement(name = "bean")
public class ExposedBean implements Serializable {

    /**
     * Which bean answers a remote call: the local bean by default; with PROXY_IF_EXISTS, a real proxy
     * when an active endpoint exists for the class, else the local bean.
     */
    public enum Strategy {
        DEFAULT,
        PROXY_IF_EXISTS,
    }

    private String className;
    private boolean active;
    private Strategy strategy = Strategy.DEFAULT;

    @XmlAttribute(name = "class", required = true)
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @XmlAttribute(name = "active", required = true)
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @XmlAttribute(name = "strategy")
    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

}
