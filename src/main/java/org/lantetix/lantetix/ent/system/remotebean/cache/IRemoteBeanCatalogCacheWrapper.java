package org.lantetix.lantetix.ent.system.remotebean.cache;

import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;

/**
 * Remote Bean Cache Wrapper
 * 
 */
public interface IRemoteBeanCatalogCacheWrapper
{
	/**
	 * Call before any lookup; each flag decides whether that side's config is loaded at all, so
	 * lookups for an inactive side find nothing.
	 */
	void initCache(boolean providerActive, boolean consumerActive) throws EntException;

	/**
	 * Get the Consumer endpoint (client gRPC)
	 * @param beanClass
	 */
	public abstract Endpoint getEndpoint(Class<?> beanClass, boolean onlyActive);

	/**
	 * Get the Provider gRPC config
	 */
	public abstract ExposedBean getProviderConfig(String beanClassName, boolean onlyActive);

	/**
	 * Maps a bean name from the exposable bean definitions to its class; ClassNotFoundException if
	 * that class cannot be loaded.
	 */
	public abstract Class<?> getClassFromBeanName(String beanName) throws ClassNotFoundException;

}
