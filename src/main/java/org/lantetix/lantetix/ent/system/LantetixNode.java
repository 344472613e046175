package org.lantetix.lantetix.ent.system;

import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Starts a node: the module's Spring configuration, the host's base configuration and the Spring
 * locations given as arguments (e.g. the host's provider configuration); it serves until stopped.
 */
public class LantetixNode {

    public static final String[] CONFIG = {"classpath:spring/remoteBeanConfig.xml", "classpath:spring/host/baseConfig.xml"};

    public static void main(String[] args) throws InterruptedException {
        LantetixApplicationContext context = new LantetixApplicationContext(ArrayUtils.addAll(CONFIG, args));
        context.registerShutdownHook();
        new CountDownLatch(1).await();
    }

}
