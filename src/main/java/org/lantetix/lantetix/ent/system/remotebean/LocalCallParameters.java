/*
 * Holds the parts of a remote call, filled by setters and read by getters. Nothing is checked, so
 * any field may be null, and the arrays are stored and returned as given rather than copied.
 */
package org.lantetix.lantetix.ent.system.remotebean;

/**
 * The parsed form of a remote call: the bean class, the method and its parameter types and arguments.
 */
public class LocalCallParameters {

    private String beanClassName;
    private String methodName;
    private Class[] parameterTypes;
    private Object[] args;

    public String getBeanClassName() {
        return beanClassName;
    }

    public void setBeanClassName(String beanClassName) {
        this.beanClassName = beanClassName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Class[] getParameterTypes() {
        return parameterTypes;
    }

    public void setParameterTypes(Class[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    /**
     * The stored array itself is returned, so changes the caller makes to it show in this object.
     */
    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

}
