package org.lantetix.lantetix.ent;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.lantetix.lantetix.ent.system.LantetixApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * Starts nodes in the test JVM: the module's Spring configuration plus the given locations, each node
 * with its own properties, its own config folder and its gRPC server on a free localhost port.
 */
public class TestNodes {

    public static final String MODULE_CONFIG = "classpath:spring/remoteBeanConfig.xml";

    /**
     * A provider node serving on a free port; its port is the property GRPC_SERVER_PORT.
     */
    public static LantetixApplicationContext provider(String... locations) throws IOException {
        return start(props("production", freePort()), locations);
    }

    /**
     * A consumer node (no gRPC server) whose consumer config on file is the given XML.
     */
    public static LantetixApplicationContext consumer(String consumerConfigXml, String... locations) throws IOException {
        Map<String, Object> props = props("test", freePort());
        Path file = Path.of((String) props.get("protectedBaseDiskRoot"), "config/sysconfig/test/remoteBeans_consumerConfig.xml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, consumerConfigXml);
        return start(props, locations);
    }

    public static Map<String, Object> props(String configEnv, int port) throws IOException {
        Map<String, Object> props = new HashMap<>();
        props.put("GRPC_CONFIG_ENV", configEnv);
        props.put("GRPC_SERVER_PORT", String.valueOf(port));
        props.put("protectedBaseDiskRoot", Files.createTempDirectory("node").toString());
        return props;
    }

    public static LantetixApplicationContext start(Map<String, Object> props, String... locations) {
        LantetixApplicationContext context = new LantetixApplicationContext(ArrayUtils.insert(0, locations, MODULE_CONFIG), false);
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("node", props));
        context.refresh();
        return context;
    }

    /**
     * A consumer config XML with one active endpoint per class, all on localhost:port.
     */
    public static String consumerConfig(String component, int port, Class<?>... classes) {
        StringBuilder xml = new StringBuilder("<consumerConfig><component code=\"" + component + "\" active=\"true\" defaultGrpcHostPort=\"localhost:" + port + "\" tlsActive=\"false\">");
        for (Class<?> clazz : classes) {
            xml.append("<endpoint active=\"true\" class=\"").append(clazz.getCanonicalName()).append("\" grpcHostPort=\"localhost:").append(port).append("\" timeout=\"5000\"/>");
        }
        return xml.append("</component></consumerConfig>").toString();
    }

    public static int port(ConfigurableApplicationContext node) {
        return Integer.parseInt(node.getEnvironment().getProperty("GRPC_SERVER_PORT"));
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

}
