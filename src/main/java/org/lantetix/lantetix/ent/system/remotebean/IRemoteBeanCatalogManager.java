/*
 * Contract for the catalog of remote beans. It resolves the endpoint for a consumer-side type and
 * builds proxies by class or by bean name, with an optional mock fallback. It also reads
 * provider-side exposure settings by class name. The two constants name the configuration items
 * that hold provider and consumer settings.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;

public interface IRemoteBeanCatalogManager {

    String CONFIG_ITEM_PROVIDER_CONFIG = "remoteBeans_providerConfig";

    String CONFIG_ITEM_CONSUMER_CONFIG = "remoteBeans_consumerConfig";

    Endpoint getEndpoint(Class<?> type);

    Object getProxy(String beanName, boolean canReturnMock, Class<?>... interfaces) throws EntException;

    public <T> T getProxy(Class<T> clazz, boolean canReturnMock, Class<?>... interfaces) throws EntException;

    ExposedBean getProviderConfig(String beanClassName);

    ExposedBean getProviderConfig(String beanClassName, boolean onlyActive);

    public Class<?> getClassFromBeanName(String beanName) throws ClassNotFoundException;

}
