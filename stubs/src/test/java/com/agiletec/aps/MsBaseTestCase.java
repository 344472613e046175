// Stand-in for the portal engine: the base of the tests, one application context built from the given configuration
package com.agiletec.aps;

import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.springframework.core.env.MapPropertySource;

public class MsBaseTestCase {

    private static LantetixApplicationContext applicationContext;

    public static void setUp(MsConfigTestUtils configUtils) throws Exception {
        if (null != applicationContext) {
            applicationContext.close();
        }
        LantetixApplicationContext context = new LantetixApplicationContext(configUtils.getSpringConfigFilePaths(), false);
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", configUtils.getProperties()));
        context.refresh();
        applicationContext = context;
    }

    public static ILantetixApplicationContext getApplicationContext() {
        return applicationContext;
    }

}
