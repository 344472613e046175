/*
 * Starts, once for all tests, a provider node serving the test service config and a consumer whose
 * consumer config points ITestService and Runnable at the provider's port. Remote calls are then
 * checked from several sides: through a consumer proxy, as raw gRPC requests, as JSON bodies and
 * over TLS. Other tests start their own short-lived nodes to check catalog lookups, a disabled
 * provider, and config files read back after a restart. The two shared nodes are static and the
 * tests may run in any order, so provider state such as the touch counter must be changed by only
 * one test.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbServiceGrpc;
import org.lantetix.lantetix.ent.system.remotebean.cache.IRemoteBeanCatalogCacheWrapper;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;

public class RemoteBeanTest {

    private static final String SERVICE_CONFIG = "classpath:spring/testServiceConfig.xml";

    private static ConfigurableApplicationContext provider;
    private static ConfigurableApplicationContext consumer;

    @BeforeAll
    public static void startNodes() throws Exception {
        provider = TestNodes.provider(SERVICE_CONFIG);
        // The consumer is built after the provider because its endpoints need the provider's
        // actual port.
        consumer = TestNodes.consumer(TestNodes.consumerConfig("test", TestNodes.port(provider), ITestService.class, Runnable.class));
    }

    @AfterAll
    public static void stopNodes() {
        // The consumer is closed before the provider it calls.
        consumer.close();
        provider.close();
    }

    private static IRemoteBeanCatalogManager catalog(ConfigurableApplicationContext node) {
        return node.getBean(IRemoteBeanCatalogManager.class);
    }

    @Test
    public void callsThroughConsumerProxy() throws Exception {
        ITestService service = catalog(consumer).getProxy(ITestService.class, false);
        // The proxy's toString is the fixed text that Endpoint.getProxyToString gives for the
        // interface, which tells it apart from a local bean.
        Assertions.assertEquals(Endpoint.getProxyToString(ITestService.class), service.toString());
        Assertions.assertEquals("echo hi", service.echo("hi"));
        Assertions.assertEquals(List.of("a", "bb"), service.split("a bb"));
        Assertions.assertEquals(Map.of("a", 1, "bb", 2), service.lengths(List.of("a", "bb")));
        service.touch();
        // touch returns nothing, so its effect is read from the provider's own TestService bean,
        // whose counter goes from 0 to 1; no other test may call touch.
        Assertions.assertEquals(1, provider.getBean(TestService.class).touches);
        EntException exception = Assertions.assertThrows(EntException.class, () -> service.fail("refused"));
        // The provider's checked EntException arrives at the caller with its type and message.
        Assertions.assertEquals("refused", exception.getMessage());
        // nested classes as elements and as the exception
        Assertions.assertEquals(List.of(Thread.State.NEW), service.states(List.of(Thread.State.NEW)));
        // An empty list makes TestService throw Refused with "no states", and the proxy rethrows
        // it as that same nested checked exception.
        Assertions.assertEquals("no states", Assertions.assertThrows(ITestService.Refused.class, () -> service.states(List.of())).getMessage());
    }

    @Test
    public void unknownBeanAndMethodAnswerAnError() throws Exception {
        // A plaintext channel straight to the provider's port, bypassing the consumer, so the raw
        // response can be inspected.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", TestNodes.port(provider)).usePlaintext().build();
        try {
            RbServiceGrpc.RbServiceBlockingStub stub = RbServiceGrpc.newBlockingStub(channel);
            RbRequest request = RbRequest.newBuilder().setBeanClass(ITestService.class.getName()).setMethod("missing").setParameters("[]").build();
            // Failures come back in the response's error field, not as a gRPC status, so invoke
            // returns normally.
            Assertions.assertTrue(stub.invoke(request).getError().startsWith("Method 'missing' not found"));
            // toBuilder keeps the method and parameters; only the bean class changes, to one the
            // provider has no config for.
            request = request.toBuilder().setBeanClass("org.example.IUnknown").build();
            Assertions.assertEquals("Null config for bean 'org.example.IUnknown'", stub.invoke(request).getError());
        } finally {
            // shutdownNow runs even when an assertion fails, so the channel does not outlive the
            // test.
            channel.shutdownNow();
        }
        // the error reaches the caller of a proxy whose bean the provider does not expose
        Runnable unexposed = catalog(consumer).getProxy(Runnable.class, false);
        // Runnable has an endpoint in the consumer config but no provider config, so the
        // provider's error text surfaces as an EntRuntimeException thrown by the proxy.
        EntRuntimeException error = Assertions.assertThrows(EntRuntimeException.class, unexposed::run);
        Assertions.assertEquals("Null config for bean 'java.lang.Runnable'", error.getMessage());
    }

    @Test
    public void noProxyWithoutEndpointWhenNoMockIsAllowed() throws Exception {
        // Asked of the provider node, which was given no consumer config, lookups by class and by
        // bean name both return null when false is passed as the second argument.
        Assertions.assertNull(catalog(provider).getProxy(ITestService.class, false));
        Assertions.assertNull(catalog(provider).getProxy("TestService", false));
    }

    @Test
    public void noProviderConfigOnANodeWithoutProvider() throws Exception {
        Map<String, Object> props = TestNodes.props("test", TestNodes.freePort());
        // The map is added as the first property source, so this value overrides any other value
        // of the key, for this node alone.
        props.put("LANTETIX_RB_PROVIDER_ACTIVE", "false");
        ConfigurableApplicationContext node = TestNodes.start(props);
        try {
            // With the provider turned off, getProviderConfig gives null for the ITestService
            // class name.
            Assertions.assertNull(node.getBean(IRemoteBeanCatalogCacheWrapper.class).getProviderConfig(ITestService.class.getName(), true));
        } finally {
            node.close();
        }
    }

    @Test
    public void jsonBodyCall() throws Exception {
        IRequestResponseBodyHandler bodyHandler = provider.getBean(IRequestResponseBodyHandler.class);
        IRemoteBeanResponseBuilder responseBuilder = provider.getBean(IRemoteBeanResponseBuilder.class);
        java.lang.reflect.Method split = ITestService.class.getMethod("split", String.class);
        // Encodes split("x y") as a JSON request body with the provider's own handler.
        String body = bodyHandler.createJsonBodyRequest(ITestService.class, split, new Object[] { "x y" });

        MockHttpServletResponse response = new MockHttpServletResponse();
        // executeLocalCall runs the call on this node, writes the HTTP status into the mock
        // response and returns the body text, which parseJsonBodyResult then decodes by split's
        // return type into [x, y].
        String result = responseBuilder.executeLocalCall(body, response);
        Assertions.assertEquals(200, response.getStatus());
        Assertions.assertEquals(List.of("x", "y"), bodyHandler.parseJsonBodyResult(split, result));

        response = new MockHttpServletResponse();
        // Swapping the class name in the body for one without config gives status 400 and an error
        // text instead of a result.
        result = responseBuilder.executeLocalCall(body.replace(ITestService.class.getName(), "org.example.IUnknown"), response);
        Assertions.assertEquals(400, response.getStatus());
        Assertions.assertTrue(result.contains("Null config for bean"));
    }

    @Test
    public void configsOnFileAreReadBack() throws Exception {
        Map<String, Object> props = TestNodes.props("test", TestNodes.freePort());
        Path folder = Path.of((String) props.get("protectedBaseDiskRoot"), "config/sysconfig/test");
        // Starting and then closing a node on a fresh root writes the default consumer and
        // provider config files into the test folder.
        TestNodes.start(props).close();
        Path consumerFile = folder.resolve("remoteBeans_consumerConfig.xml");
        Assertions.assertTrue(Files.exists(folder.resolve("remoteBeans_providerConfig.xml")));

        // replaceFirst rewrites only the first endpoint element whose class is ITestService,
        // pointing it at port 1234; the pattern relies on the first start having written such an
        // element.
        String edited = Files.readString(consumerFile).replaceFirst("<endpoint [^>]*class=\"" + ITestService.class.getName() + "\"[^>]*>",
                "<endpoint active=\"true\" class=\"" + ITestService.class.getName() + "\" grpcHostPort=\"localhost:1234\" timeout=\"0\"/>");
        Files.writeString(consumerFile, edited);

        // The same props mean the same root, so the restarted node reads the edited file.
        ConfigurableApplicationContext restarted = TestNodes.start(props);
        try {
            Assertions.assertEquals("localhost:1234", catalog(restarted).getEndpoint(ITestService.class).getGrpcHostPort());
            // The restarted node reads the file without rewriting it.
            Assertions.assertEquals(edited, Files.readString(consumerFile));
        } finally {
            restarted.close();
        }
    }

    @Test
    public void callOverTls() throws Exception {
        File store = Files.createTempDirectory("tls").resolve("node.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "node", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        // keytool from the running JDK creates an RSA key pair and a self-signed certificate for
        // localhost, valid two days, in a PKCS12 store; exit code 0 is required before the store
        // is loaded.
        Assertions.assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new java.io.FileInputStream(store), "changeit".toCharArray());
        // These JVM-wide properties point the default trust store at the generated store so the
        // consumer can accept the provider's self-signed certificate, and they stay set for later
        // tests in the same JVM.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        Map<String, Object> props = TestNodes.props("production", TestNodes.freePort());
        props.put("GRPC_TLS_ACTIVE", "true");
        // The certificate and private key are handed to the provider as PEM text built from their
        // DER encodings.
        props.put("GRPC_CERT_CHAIN", pem("CERTIFICATE", keyStore.getCertificate("node").getEncoded()));
        props.put("GRPC_PRIVATE_KEY", pem("PRIVATE KEY", keyStore.getKey("node", "changeit".toCharArray()).getEncoded()));
        ConfigurableApplicationContext tlsProvider = TestNodes.start(props, SERVICE_CONFIG);
        // This component has no endpoint elements, only a default host and port with TLS on, so
        // the call that follows reaches the provider through those defaults.
        ConfigurableApplicationContext tlsConsumer = TestNodes.consumer("<consumerConfig><component code=\"test\" active=\"true\" defaultGrpcHostPort=\"localhost:"
                + TestNodes.port(tlsProvider) + "\" tlsActive=\"true\"/></consumerConfig>");
        try {
            Assertions.assertEquals("echo tls", catalog(tlsConsumer).getProxy(ITestService.class, false).echo("tls"));
        } finally {
            tlsConsumer.close();
            tlsProvider.close();
        }
    }

    private static String pem(String type, byte[] der) {
        // The MIME encoder breaks the Base64 text into lines of at most 76 characters, and the
        // header and footer carry the given type.
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END " + type + "-----\n";
    }

}
