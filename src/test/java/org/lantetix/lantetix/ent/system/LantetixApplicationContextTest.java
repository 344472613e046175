/*
 * Starts three nodes in one JVM: a provider with the host base config, a consumer with the same
 * config whose consumer config points IStorageManager at the provider, and a bare consumer with
 * only the module config. The consumers are then asked for storage managers under each proxy
 * strategy, and local answers are told from remote ones by what list returns. All three nodes are
 * closed in finally, newest first.
 */
package org.lantetix.lantetix.ent.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;

class LantetixApplicationContextTest {

    private static final String HOST = "classpath:spring/host/baseConfig.xml";

    public static class FieldHolder {
        /**
         * With FORCE_PROXY_IF_EXISTS, createBean fills this field with the remote proxy, which is
         * checked by its toString.
         */
        @ProxyAutowired(strategy = ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS)
        private IStorageManager storageManager;
    }

    @Test
    void strategiesWithALiveProvider() throws Exception {
        LantetixApplicationContext provider = TestNodes.provider(HOST);
        String config = TestNodes.consumerConfig("core", TestNodes.port(provider), IStorageManager.class);
        LantetixApplicationContext consumer = TestNodes.consumer(config, HOST);
        LantetixApplicationContext bare = TestNodes.consumer(config);
        try {
            // Only the provider's root gets this folder, so listing "" returns it only when the
            // provider answers.
            Files.createDirectories(Path.of(provider.getEnvironment().getProperty("protectedBaseDiskRoot"), "resources", "onProvider"));
            String[] providerFiles = {"onProvider"};
            String proxyName = Endpoint.getProxyToString(IStorageManager.class);
            IStorageManager local = consumer.getBean(IStorageManager.class);
            // The consumer's own storage manager lists nothing, which tells its answers apart from
            // the provider's.
            assertArrayEquals(new String[0], local.list("", false));

            // by name: a real proxy whose calls reach the provider, or the local bean
            IStorageManager remote = (IStorageManager) consumer.getBean("StorageManager", ProxyAutowired.Strategy.FORCE_PROXY_IF_EXISTS);
            assertEquals(proxyName, remote.toString());
            assertArrayEquals(providerFiles, remote.list("", false));
            // LOCAL_FIRST returns the very same local instance when the node has a bean of that
            // name.
            assertSame(local, consumer.getBean("StorageManager", ProxyAutowired.Strategy.LOCAL_FIRST));
            // no local bean of that name: the class that the catalog maps the name to
            assertArrayEquals(providerFiles, bare.getBean("StorageManager", IStorageManager.class, ProxyAutowired.Strategy.LOCAL_FIRST).list("", false));
            // A name that is neither a local bean nor known to the catalog gives null under
            // FORCE_PROXY.
            assertNull(consumer.getBean("NoSuchManager", ProxyAutowired.Strategy.FORCE_PROXY));

            // the bean that answers a remote call
            assertSame(local, consumer.getBean(IStorageManager.class, ExposedBean.Strategy.DEFAULT));
            // PROXY_IF_EXISTS returns the proxy, so this listing comes from the provider.
            assertArrayEquals(providerFiles, consumer.getBean(IStorageManager.class, ExposedBean.Strategy.PROXY_IF_EXISTS).list("", false));

            // annotated fields are filled too
            assertEquals(proxyName, consumer.getAutowireCapableBeanFactory().createBean(FieldHolder.class).storageManager.toString());
        } finally {
            bare.close();
            consumer.close();
            provider.close();
        }
    }

}
