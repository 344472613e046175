/*
 * Loads the bean named "InjectionOnMethodBean" from a shared application context. For each of its
 * five dependency types and three ProxyAutowired strategies, it checks whether the injected value
 * is null, a direct object or a proxy. A value counts as a proxy when its toString starts with
 * "proxyBean_", and as a mock proxy when it also ends with "_MOCK". setUpClass builds the context
 * once and must run before setUp, which fetches the bean from it before each test. Calls on
 * proxies that may throw sit in try/catch blocks that only print the stack trace, so such
 * exceptions never fail a test.
 */
package org.lantetix.lantetix.aps.system.services.remotebean;

import com.agiletec.aps.MsBaseTestCase;
import com.agiletec.aps.system.services.baseconfig.ConfigInterface;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;

import org.lantetix.lantetix.aps.system.CustomMsConfigTestUtils;
import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InjectionOnMethodBeanTest {

    private InjectionOnMethodBean beanTest;

    @BeforeAll
    protected static void setUpClass() throws Exception {
        MsBaseTestCase.setUp(new CustomMsConfigTestUtils());
    }

    @BeforeEach
    protected void setUp() throws Exception {
        // Fetched anew before each test; the cast throws ClassCastException if that name is bound
        // to another type.
        beanTest = (InjectionOnMethodBean) MsBaseTestCase.getApplicationContext().getBean("InjectionOnMethodBean");
    }

    /**
     * Bean existing in classloader. Its methods are available. Bean endpoint set wherever.
     * @throws Throwable 
     */

    @Test
    public void test_exist_notSetted_withEndpoint() throws Throwable {
        Assertions.assertNotNull(beanTest);
        
        IStorageManager storageManager1 = beanTest.getStorageManager();
        IStorageManager storageManager2 = beanTest.getStorageManagerForceProxyIfExists();
        IStorageManager storageManager3 = beanTest.getStorageManagerForceProxy();

        Assertions.assertNotNull(storageManager1);
        // The default slot is not proxied, so a real call such as list("", false) is expected to
        // return a non-null array.
        Assertions.assertFalse(storageManager1.toString().startsWith("proxyBean_"));
        String[] list1 = storageManager1.list("", false);
        Assertions.assertNotNull(list1);
 
        Assertions.assertNotNull(storageManager2);
        // Only the proxy prefix is asserted for the two forcing strategies; what list returns
        // through them is never checked.
        Assertions.assertTrue(storageManager2.toString().startsWith("proxyBean_"));
        try {
            storageManager2.list("", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Assertions.assertNotNull(storageManager3);
        Assertions.assertTrue(storageManager3.toString().startsWith("proxyBean_"));
        try {
            storageManager3.list("", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bean existing in classloader. Its methods are available. Bean endpoint not set.
     * @throws Throwable 
     */

    @Test
    public void test_exist_notSetted_noEndpoint() throws Throwable {
        Assertions.assertNotNull(beanTest);
        
        ConfigInterface configManager1 = beanTest.getConfigManager();
        ConfigInterface configManager2 = beanTest.getConfigManagerForceProxyIfExists();
        ConfigInterface configManager3 = beanTest.getConfigManagerForceProxy();
        
        Assertions.assertNotNull(configManager1);
        Assertions.assertFalse(configManager1.toString().startsWith("proxyBean_"));
        String configParams1 = configManager1.getConfigItem("params");
        Assertions.assertNotNull(configParams1);
 
        Assertions.assertNotNull(configManager2);
        // FORCE_PROXY_IF_EXISTS leaves the config manager unproxied, and the equal "params" items
        // show both slots answer alike.
        Assertions.assertFalse(configManager2.toString().startsWith("proxyBean_"));
        Assertions.assertFalse(configManager2.toString().endsWith("_MOCK"));
        String configParams2 = configManager2.getConfigItem("params");
        Assertions.assertNotNull(configParams2);
        Assertions.assertEquals(configParams1, configParams2);
        

        Assertions.assertNotNull(configManager3);
        // The mock proxy returns null for getConfigItem("params"), unlike the real manager above,
        // whose item is non-null.
        Assertions.assertTrue(configManager3.toString().startsWith("proxyBean_"));
        Assertions.assertTrue(configManager3.toString().endsWith("_MOCK"));
        String configParams3 = configManager3.getConfigItem("params");
        Assertions.assertNull(configParams3);

    }

    /**
     * Bean doesn't exist in classloader. Bean endpoint not set.
     * @throws Throwable 
     */

    @Test
    public void test_doesntExist_notSetted_noEndpoint() throws Throwable {
        Assertions.assertNotNull(beanTest);
        
        IGroupManager groupManager = beanTest.getGroupManager();
        IGroupManager groupManager2 = beanTest.getGroupManagerForceProxyIfExists();
        IGroupManager groupManager3 = beanTest.getGroupManagerForceProxy();
 
        // Neither the bare annotation nor FORCE_PROXY_IF_EXISTS injects a group manager, so both
        // getters return null.
        Assertions.assertNull(groupManager);

        Assertions.assertNull(groupManager2);

        // Only FORCE_PROXY fills the group slot, with a mock proxy that answers
        // getGroup("administrators") with null.
        Assertions.assertNotNull(groupManager3);
        Assertions.assertTrue(groupManager3.toString().startsWith("proxyBean_"));
        Assertions.assertTrue(groupManager3.toString().endsWith("_MOCK"));
        Group group3 = groupManager3.getGroup("administrators");
        Assertions.assertNull(group3);

    }

    /**
     * Bean exist in classloader. Bean endpoint not set.
     * @throws Throwable 
     */

    @Test
    public void test_exist_notsetted_noEndpoint() throws Throwable {
        Assertions.assertNotNull(beanTest);
        
        ITestInterface storageManager1 = beanTest.getTestInterface();
        ITestInterface storageManager2 = beanTest.getTestInterfaceForceProxyIfExists();
        ITestInterface storageManager3 = beanTest.getTestInterfaceForceProxy();
        
        Assertions.assertNotNull(storageManager1);
        // Here even the bare annotation yields a non-mock proxy. A failed assertNull throws
        // AssertionError, which is an Error and not an Exception, so it escapes the catch and
        // still fails the test; only exceptions thrown by ping() are swallowed.
        Assertions.assertTrue(storageManager1.toString().startsWith("proxyBean_"));
        Assertions.assertFalse(storageManager1.toString().endsWith("_MOCK"));
        try {
            String ping = storageManager1.ping();
            Assertions.assertNull(ping);
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        Assertions.assertNotNull(storageManager2);
        Assertions.assertTrue(storageManager2.toString().startsWith("proxyBean_"));
        Assertions.assertFalse(storageManager2.toString().endsWith("_MOCK"));
        try {
            String ping = storageManager2.ping();
            Assertions.assertNull(ping);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Assertions.assertNotNull(storageManager3);
        Assertions.assertTrue(storageManager3.toString().startsWith("proxyBean_"));
        Assertions.assertFalse(storageManager3.toString().endsWith("_MOCK"));
        try {
            String ping = storageManager3.ping();
            Assertions.assertNull(ping);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bean exist in classloader. Bean endpoint set.
     * @throws Throwable 
     */

    @Test
    public void test_exist_setted_withEndpoint() throws Throwable {
        Assertions.assertNotNull(beanTest);
        
        IStorageManager storageManager1 = beanTest.getStorageLocalManager();
        IStorageManager storageManager2 = beanTest.getStorageLocalManagerForceProxyIfExists();
        IStorageManager storageManager3 = beanTest.getStorageLocalManagerForceProxy();

        Assertions.assertNotNull(storageManager1);
        Assertions.assertFalse(storageManager1.toString().startsWith("proxyBean_"));
        String[] list1 = storageManager1.list("", false);
        Assertions.assertNotNull(list1);
 
        Assertions.assertNotNull(storageManager2);
        Assertions.assertFalse(storageManager2.toString().startsWith("proxyBean_"));
        // For this storage set no strategy swaps in a proxy; the forcing slots are only compared
        // by toString with the default slot, never called.
        Assertions.assertEquals(storageManager1.toString(), storageManager2.toString());
        
        Assertions.assertNotNull(storageManager3);
        Assertions.assertFalse(storageManager3.toString().startsWith("proxyBean_"));
        Assertions.assertEquals(storageManager1.toString(), storageManager3.toString());

    }

}
