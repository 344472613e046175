/*
 * Spring application context extended with bean lookups that take an ExposedBean or ProxyAutowired
 * strategy, plus a proxy lookup whose flag allows a mock. When the context implements this
 * interface, RemoteBeanResponseBuilder resolves the target of an incoming call through the
 * ExposedBean variant.
 */
package org.lantetix.lantetix.ent.system;

import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public interface ILantetixApplicationContext extends ApplicationContext {

    public <T> T getBean(Class<T> type, ExposedBean.Strategy canReturnProxy);

    public Object getBean(String name, ProxyAutowired.Strategy strategy) throws BeansException;

    public <T> T getBean(Class<T> type, ProxyAutowired.Strategy strategy) throws BeansException;

    public <T> T getBean(String name, Class<T> type, ProxyAutowired.Strategy strategy) throws BeansException;

    public <T> T getProxyBean(Class<T> type, boolean canReturnMock) throws BeansException;

}
