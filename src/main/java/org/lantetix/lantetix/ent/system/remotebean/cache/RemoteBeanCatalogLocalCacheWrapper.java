/*
 * Builds in-memory catalogs of consumer endpoints and provider beans from the exposable-bean
 * definitions, optionally keeping them as XML files through JAXB. initCache has to run before any
 * lookup: it loads the definitions as component name to bean name to class name, then fills each
 * enabled side, adding a default entry for every class not yet listed. With file config on, a
 * stored XML file is the starting point, and it is rewritten when entries were added or no file
 * content existed. The lookups only scan these catalogs; getEndpoint returns endpoint.clone(),
 * while getProviderConfig returns the stored instance.
 */
package org.lantetix.lantetix.ent.system.remotebean.cache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang3.StringUtils;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.lantetix.lantetix.ent.system.remotebean.model.ConsumerConfig;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.lantetix.lantetix.ent.system.remotebean.model.ProviderConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local implementation of the remote bean catalog cache,
 * with the consumer and provider configs optionally kept in Xml files
 * 
 */
public class RemoteBeanCatalogLocalCacheWrapper implements IRemoteBeanCatalogCacheWrapper {
	private static final Logger logger = LoggerFactory.getLogger(RemoteBeanCatalogLocalCacheWrapper.class);
	
	/**
	 * Resource pattern handed to ExposableBeanDefLoader; the classpath*: prefix matches
	 * exposable_beans.xml in every classpath location.
	 */
	public static final String DEFAULT_LOCATION_PATTERN  = "classpath*:/exposable_beans.xml";
	public static final String DEFAULT_PROTECTED_CONFIG_FOLDER  = "config/sysconfig";
		
	private String locationPatterns = DEFAULT_LOCATION_PATTERN;

	/**
	 * Used both as the subfolder name for the XML files and as a switch: the value test, in any
	 * letter case, forces file config on.
	 */
	private String configVersion;
	private String protectedConfigFolder = DEFAULT_PROTECTED_CONFIG_FOLDER;

	private ConsumerConfig consumerConfig;
	private ProviderConfig providerConfig;
	
	/**
	 * The outer key is the component name, and the inner map goes from bean name to class name; it
	 * stays null until initCache runs.
	 */
	private Map<String, Map<String, String>> exposableBeans;
	
	private String protectedBaseDiskRoot;
	
	@Override
	public void initCache(boolean providerActive, boolean consumerActive) throws EntException {
		// 1: read the exposable beans definitions
		exposableBeans = ExposableBeanDefLoader.extractExposableBeanDefLoader(getLocationPatterns());
		
		try {
			// whether to read and write the config on file (always in test)
			String localConfigEnv = "test".equalsIgnoreCase(getConfigVersion()) ? Boolean.TRUE.toString() : System.getenv("LANTETIX_RB_CONFIG_ON_FILE");
			// Boolean.valueOf yields true only for the text true in any letter case, so an unset
			// or blank variable, or a value such as yes, leaves file config off.
			boolean localConfig = !StringUtils.isBlank(localConfigEnv) ? Boolean.valueOf(localConfigEnv) : false;

			// 2: load consumer config
			loadConsumerConfig(consumerActive, localConfig);

			// 3: load provider config
			loadProviderConfig(providerActive, localConfig);
			
		} catch (Exception e) {
			// A failure reading, parsing or writing either config is logged and wrapped; the
			// definition loading above sits outside this try.
			logger.error("Error on init", e);
			throw new EntException("Error on init", e);
		}

		logger.debug("{} : initialized", this.getClass().getName());
	}


	/**
	 * When the consumer side is off, consumerConfig keeps its previous value (null on first init),
	 * so getEndpoint answers null. The file is read in any case, but its content is used only when
	 * localConfig is set and it is not blank.
	 */
	protected void loadConsumerConfig(boolean consumerActive, boolean localConfig) throws Exception {
		if (!consumerActive) {
			return;
		}
		
		String consumerConfItemName = IRemoteBeanCatalogManager.CONFIG_ITEM_CONSUMER_CONFIG;
		String consumerConfigItem =  extractConfig(consumerConfItemName);
		var loadedConsumerConfig = (localConfig && !StringUtils.isBlank(consumerConfigItem)) ? 
				unmarshallConfig(consumerConfigItem, ConsumerConfig.class) :
				new ConsumerConfig();

		boolean updatedConsumerConfig = false;
		var iter = exposableBeans.entrySet().iterator();
		while (iter.hasNext()) {
			// component(s)
			var entry = iter.next();
			var config = loadedConsumerConfig.getComponentConfig(entry.getKey());
			var beans = entry.getValue();
			
			var beansIter = beans.entrySet().iterator();
			while (beansIter.hasNext()) {
				// bean(s)
				var entryBean = beansIter.next();
				String beanName = entryBean.getKey();
				String className = entryBean.getValue();
				// check if in the config
				Endpoint endpoint = config.getEndpoint(className);
				// Only classes missing from the component get a new endpoint, seeded from the
				// component's active flag, default host and port and TLS flag; entries already
				// present, including ones read from the file, keep their stored values. Endpoints
				// are keyed by class name, so two bean names sharing a class give one endpoint
				// carrying the first bean name met.
				if (null == endpoint) {
					endpoint = new Endpoint();
					endpoint.setClassName(className);
					endpoint.setBeanName(beanName);
					endpoint.setActive(config.isActive());
					endpoint.setGrpcHostPort(config.getDefaultGrpcHostPort());
					endpoint.setTlsActive(config.isTlsActive());
					config.addEndpoint(endpoint);
					updatedConsumerConfig = true;
				}
			}
		}
		
		// Writes back only with file config on, and only when something was added or no file
		// content existed; a restart with unchanged definitions and a complete file writes
		// nothing.
		if (localConfig && (updatedConsumerConfig || StringUtils.isBlank(consumerConfigItem))) {
			addUpdateConfigItem(loadedConsumerConfig, consumerConfItemName);
		}
		
		// Assigned only after the whole build, so an exception part way through leaves the
		// previous catalog in place.
		consumerConfig = loadedConsumerConfig;
	}


	protected void loadProviderConfig(boolean providerActive, boolean localConfig) throws Exception {
		if (!providerActive) {
			return;
		}

		String providerConfItemName = IRemoteBeanCatalogManager.CONFIG_ITEM_PROVIDER_CONFIG;
		String providerConfigItem =  extractConfig(providerConfItemName);
		var loadedProviderConfig = (localConfig && !StringUtils.isBlank(providerConfigItem)) ?
				unmarshallConfig(providerConfigItem, ProviderConfig.class) :
				new ProviderConfig();
				
		boolean updatedProviderConfig = false;
		
		var iter = exposableBeans.entrySet().iterator();
		while (iter.hasNext()) {
			// component(s)
			var entry = iter.next();
			var config = loadedProviderConfig.getComponentConfig(entry.getKey());
			var beans = entry.getValue();
			
			var beansIter = beans.entrySet().iterator();
			while (beansIter.hasNext()) {
				// bean(s)
				var entryBean = beansIter.next();
				String className = entryBean.getValue();
				// A component for which getComponentConfig returns null is skipped; otherwise each
				// class not yet present becomes a bean entry that takes the component's active
				// flag.
				if (null != config && !config.hasBean(className)) {
					ExposedBean exposedBean = new ExposedBean();
					exposedBean.setClassName(className);
					exposedBean.setActive(config.isActive());
					config.addBean(exposedBean);
					updatedProviderConfig = true;
				}
			}
		}
		if (localConfig && (updatedProviderConfig || StringUtils.isBlank(providerConfigItem))) {
			addUpdateConfigItem(loadedProviderConfig, providerConfItemName);
		}

		providerConfig = loadedProviderConfig;
	}


	/**
	 * Builds a JAXB context on each call and reads the string as UTF-8 bytes; the cast is
	 * unchecked, so XML for another type surfaces as a ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public <T> T unmarshallConfig(String config, Class<T> requiredType) throws Exception {
		JAXBContext context = JAXBContext.newInstance(requiredType);
		Unmarshaller unmarshaller = context.createUnmarshaller();
		
		InputStream stream = new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
		return (T) unmarshaller.unmarshal(stream);
	}

	/**
	 * Marshals the object's runtime class with indented output and hands the XML text to
	 * saveConfig under the same item name used for reading.
	 */
	private void addUpdateConfigItem(Object object, String configItemName) throws Exception {
		JAXBContext context = JAXBContext.newInstance(object.getClass());
		Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

		StringWriter writer = new StringWriter();
		marshaller.marshal(object, writer);
		
		saveConfig(configItemName, writer.toString());
	}

	@Override
	public Endpoint getEndpoint(Class<?> beanClass, boolean onlyActive) {
		ConsumerConfig consumerConfig = getConsumerConfig();
		if (null == consumerConfig) {
			return null;
		}
		
		Endpoint endpoint = null;

		// Matching compares the stored class name with beanClass.getCanonicalName(). The break
		// leaves only the inner loop, so the scan goes on through later components, and if several
		// match, the last one found is kept. The active test reduces to: any endpoint when
		// onlyActive is false, only active ones when it is true.
		for (var component: consumerConfig.getComponents()) {
			for (var candidate: component.getEndpoints()) {
				if (candidate.getClassName().equals(beanClass.getCanonicalName())
						&& (!onlyActive || (onlyActive && candidate.isActive()))) {
					endpoint = candidate; 
					break;
				}
			}
		}
		
		if (null != endpoint) {
			return endpoint.clone(); // return a copy
		}
		
		return null;
	}

	@Override
	public ExposedBean getProviderConfig(String beanClassName, boolean onlyActive) {
		if (null == beanClassName) {
			return null;
		}
		
		var config = getProviderConfig();
		if (null == config) {
			return null;
		}

		// Unlike getEndpoint, this returns the first match across components, and the result is
		// the catalog's own instance.
		for (var component: config.getComponents()) {
			for (var candidate: component.getBeans()) {
				if (candidate.getClassName().equals(beanClassName)
						&& (!onlyActive || (onlyActive && candidate.isActive()))) {
					// returns the first matching
					return candidate;
				}
			}
		}

		return null;
	}


	@Override
	public Class<?> getClassFromBeanName(String beanName) throws ClassNotFoundException {
		// Needs initCache to have filled exposableBeans; the first component whose map holds the
		// bean name decides the class, and Class.forName throws ClassNotFoundException if that
		// name cannot be loaded.
		String className =  null;
		var iter = exposableBeans.values().iterator();
		while (iter.hasNext()) {
			var map = iter.next();
			if (map.containsKey(beanName)) {
				className = map.get(beanName);
				break;
			}
		}
		
		// an unknown name has no class (the catalog answers no proxy for it)
		return (null != className) ? Class.forName(className) : null;
	}


	/**
	 * Extract an item marshalled as Xml file
	 * @param configItem
	 * @return the file content, or null if the file does not exist
	 * @throws Exception
	 */
	protected String extractConfig(String configItem) throws Exception {
		// Example: folder config/sysconfig and version test give config/sysconfig/test/ plus the
		// item name and .xml, checked relative to the base disk root; a missing file yields null,
		// which the loaders treat as no stored config.
		String path = buildConfigFolder() + "/" + configItem + ".xml";
		RbConfigFileUtil fileUtil = new RbConfigFileUtil(getProtectedBaseDiskRoot());
		if (fileUtil.exists(path)) {
			return fileUtil.readFile(path);
		}
		
		return null;
	}

	/**
	 * Save an item marshalled as Xml file
	 * @param configItem
	 * @throws Exception
	 */
	protected void saveConfig(String configItem, String value) throws Exception {
		String path = buildConfigFolder() + "/" + configItem + ".xml";
		new RbConfigFileUtil(getProtectedBaseDiskRoot()).saveFile(path, new ByteArrayInputStream(value.getBytes()));
	}

	/**
	 * Appends a slash only when it is missing, so config/sysconfig and config/sysconfig/ both give
	 * config/sysconfig/ plus the version; a null version is concatenated as the text null.
	 */
	protected String buildConfigFolder() {
		String protectedFolder = getProtectedConfigFolder();
		if (!protectedFolder.endsWith("/")) {
			protectedFolder = protectedFolder + "/";
		}
		
		return protectedFolder + getConfigVersion();
	}

	// ------ accessors ------------------

	protected ProviderConfig getProviderConfig() {
		return providerConfig;
	}

	protected ConsumerConfig getConsumerConfig() {
		return consumerConfig;
	}

	protected String getConfigVersion() {
		return configVersion;
	}


	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}


	public String getProtectedConfigFolder() {
		return protectedConfigFolder;
	}


	public void setProtectedConfigFolder(String protectedConfigFolder) {
		this.protectedConfigFolder = protectedConfigFolder;
	}


	protected String getLocationPatterns() {
		return locationPatterns;
	}


	public void setLocationPatterns(String locationPatterns) {
		this.locationPatterns = locationPatterns;
	}


	protected String getProtectedBaseDiskRoot() {
		return protectedBaseDiskRoot;
	}


	public void setProtectedBaseDiskRoot(String protBaseDiskRoot) {
		this.protectedBaseDiskRoot = protBaseDiskRoot;
	}

}
