/*
 * Holds five dependencies, each in three slots, so a test can see what a container passes to a
 * setter marked with ProxyAutowired under each strategy: the bare annotation,
 * FORCE_PROXY_IF_EXISTS and FORCE_PROXY. Each slot is a plain field that only its setter fills and
 * its getter reads back. The class does no work of its own. Because the annotation sits on the
 * setters and not on the fields, whatever fills the slots has to call these methods, and any slot
 * it skips stays null.
 */
package org.lantetix.lantetix.aps.system.services.remotebean;

import com.agiletec.aps.system.services.baseconfig.ConfigInterface;
import com.agiletec.aps.system.services.group.IGroupManager;

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;

public class InjectionOnMethodBean {

    /**
     * Configuration slots: the test expects the bare and FORCE_PROXY_IF_EXISTS setters to get
     * non-proxy objects with equal "params" items, and FORCE_PROXY a proxy ending in "_MOCK" whose
     * "params" item is null.
     */
    private ConfigInterface configManager;
    private ConfigInterface configManagerForceProxyIfExists;
    private ConfigInterface configManagerForceProxy;

    /**
     * Storage slots: the test expects a non-proxy only from the bare annotation, and objects whose
     * toString starts with "proxyBean_" from both forcing strategies.
     */
    private IStorageManager storageManager;
    private IStorageManager storageManagerForceProxyIfExists;
    private IStorageManager storageManagerForceProxy;

    /**
     * Same type as the storage slots above but a separate set: here the test expects all three
     * setters to get objects with the same non-proxy toString.
     */
    private IStorageManager storageLocalManager;
    private IStorageManager storageLocalManagerForceProxyIfExists;
    private IStorageManager storageLocalManagerForceProxy;

    /**
     * Group slots: the test expects the bare and FORCE_PROXY_IF_EXISTS slots to stay null and only
     * FORCE_PROXY to be filled, with a "_MOCK" proxy.
     */
    private IGroupManager groupManager;
    private IGroupManager groupManagerForceProxyIfExists;
    private IGroupManager groupManagerForceProxy;

    /**
     * The test expects all three slots to hold a "proxyBean_" object that does not end in "_MOCK",
     * whatever the strategy.
     */
    private ITestInterface testInterface;
    private ITestInterface testInterfaceForceProxyIfExists;
    private ITestInterface testInterfaceForceProxy;

    public ConfigInterface getConfigManager() {
        return configManager;
    }

    /**
     * Bare annotation, so its default strategy applies; across the test this form gets a non-proxy
     * for configuration and storage, nothing for groups, and a proxy for ITestInterface.
     */
    @ProxyAutowired
    public void setConfigManager(ConfigInterface configManager) {
        this.configManager = configManager;
    }

    public ConfigInterface getConfigManagerForceProxyIfExists() {
        return configManagerForceProxyIfExists;
    }

    /**
     * In the test this strategy matches the bare form for configuration and groups, but gives a
     * proxy for the first storage slot.
     */
    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
    public void setConfigManagerForceProxyIfExists(ConfigInterface configManagerForceProxyIfExists) {
        this.configManagerForceProxyIfExists = configManagerForceProxyIfExists;
    }

    public ConfigInterface getConfigManagerForceProxy() {
        return configManagerForceProxy;
    }

    /**
     * The only strategy for which the test expects a non-null value in all five types; for
     * configuration and groups that value is a "_MOCK" proxy.
     */
    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY)
    public void setConfigManagerForceProxy(ConfigInterface configManagerForceProxy) {
        this.configManagerForceProxy = configManagerForceProxy;
    }

    public IStorageManager getStorageManager() {
        return storageManager;
    }

    @ProxyAutowired
    public void setStorageManager(IStorageManager storageManager) {
        this.storageManager = storageManager;
    }

    public IStorageManager getStorageManagerForceProxyIfExists() {
        return storageManagerForceProxyIfExists;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
    public void setStorageManagerForceProxyIfExists(IStorageManager storageManagerForceProxyIfExists) {
        this.storageManagerForceProxyIfExists = storageManagerForceProxyIfExists;
    }

    public IStorageManager getStorageManagerForceProxy() {
        return storageManagerForceProxy;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY)
    public void setStorageManagerForceProxy(IStorageManager storageManagerForceProxy) {
        this.storageManagerForceProxy = storageManagerForceProxy;
    }

    public IStorageManager getStorageLocalManager() {
        return storageLocalManager;
    }

    @ProxyAutowired
    public void setStorageLocalManager(IStorageManager storageLocalManager) {
        this.storageLocalManager = storageLocalManager;
    }

    public IStorageManager getStorageLocalManagerForceProxyIfExists() {
        return storageLocalManagerForceProxyIfExists;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
    public void setStorageLocalManagerForceProxyIfExists(IStorageManager storageLocalManagerForceProxyIfExists) {
        this.storageLocalManagerForceProxyIfExists = storageLocalManagerForceProxyIfExists;
    }

    public IStorageManager getStorageLocalManagerForceProxy() {
        return storageLocalManagerForceProxy;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY)
    public void setStorageLocalManagerForceProxy(IStorageManager storageLocalManagerForceProxy) {
        this.storageLocalManagerForceProxy = storageLocalManagerForceProxy;
    }

    public IGroupManager getGroupManager() {
        return groupManager;
    }

    /**
     * If the container never calls this setter, groupManager keeps its default null, which the
     * test asserts.
     */
    @ProxyAutowired
    public void setGroupManager(IGroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public IGroupManager getGroupManagerForceProxyIfExists() {
        return groupManagerForceProxyIfExists;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
    public void setGroupManagerForceProxyIfExists(IGroupManager groupManagerForceProxyIfExists) {
        this.groupManagerForceProxyIfExists = groupManagerForceProxyIfExists;
    }

    public IGroupManager getGroupManagerForceProxy() {
        return groupManagerForceProxy;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY)
    public void setGroupManagerForceProxy(IGroupManager groupManagerForceProxy) {
        this.groupManagerForceProxy = groupManagerForceProxy;
    }

    public ITestInterface getTestInterface() {
        return testInterface;
    }

    @ProxyAutowired
    public void setTestInterface(ITestInterface testInterface) {
        this.testInterface = testInterface;
    }

    public ITestInterface getTestInterfaceForceProxyIfExists() {
        return testInterfaceForceProxyIfExists;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
    public void setTestInterfaceForceProxyIfExists(ITestInterface testInterfaceForceProxyIfExists) {
        this.testInterfaceForceProxyIfExists = testInterfaceForceProxyIfExists;
    }

    public ITestInterface getTestInterfaceForceProxy() {
        return testInterfaceForceProxy;
    }

    @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY)
    public void setTestInterfaceForceProxy(ITestInterface testInterfaceForceProxy) {
        this.testInterfaceForceProxy = testInterfaceForceProxy;
    }

}
