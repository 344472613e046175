package org.lantetix.lantetix.aps.system.services.remotebean;

/**
 * A manager interface that no node of the tests implements locally: its beans are always proxies.
 */
public interface ITestInterface {

    String ping();

}
