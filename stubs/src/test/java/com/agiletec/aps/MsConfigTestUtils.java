// Stand-in for the portal engine: the configuration of the node that a test runs in
package com.agiletec.aps;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MsConfigTestUtils {

    /**
     * The Spring locations of the node: the module's configuration and the host's base one
     */
    public String[] getSpringConfigFilePaths() {
        return new String[] {"classpath:spring/remoteBeanConfig.xml", "classpath:spring/host/baseConfig.xml"};
    }

    /**
     * The node's properties: the test config version (configs on file, no gRPC server) under a new
     * protected folder
     */
    public Map<String, Object> getProperties() throws IOException {
        Map<String, Object> props = new HashMap<>();
        props.put("GRPC_CONFIG_ENV", "test");
        props.put("protectedBaseDiskRoot", Files.createTempDirectory("node").toString());
        return props;
    }

}
