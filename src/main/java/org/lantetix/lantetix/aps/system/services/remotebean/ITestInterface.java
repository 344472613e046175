package org.lantetix.lantetix.aps.system.services.remotebean;

/**
 * The manager interface of the injection test: no node implements it, so its beans are proxies.
 */
public interface ITestInterface {

    String ping();

}
