/*
 * Starts a card provider node and a consumer that names ICardManager as a remote interface, then
 * takes that manager from the consumer's remote bean catalog as a proxy, so getCard runs on the
 * provider. The first two tests check a found and a missing card through that proxy. The third
 * serves the provider's gRPC card service in-process and drives MockGrpcCardServiceClient
 * directly, without the catalog.
 */
package org.lantetix.lantetix.portalexample.aps.system.services.card;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lantetix.ent.card.grpc.CardServiceGrpc;
import org.lantetix.lantetix.ent.TestNodes;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanCatalogManager;
import org.springframework.context.ConfigurableApplicationContext;

class CardClientTest {

    private static ConfigurableApplicationContext provider;
    private static ConfigurableApplicationContext consumer;
    private static ICardManager cardManager;

    @BeforeAll
    static void startNodes() throws Exception {
        provider = TestNodes.provider("classpath:spring/host/cardHostConfig.xml");
        consumer = TestNodes.consumer(TestNodes.consumerConfig("card", TestNodes.port(provider), ICardManager.class));
        cardManager = consumer.getBean(IRemoteBeanCatalogManager.class).getProxy(ICardManager.class, false);
    }

    @AfterAll
    static void stopNodes() {
        consumer.close();
        provider.close();
    }

    @Test
    void cardFromProviderOverTypedClient() {
        Card card = cardManager.getCard(2);
        assertEquals(2, card.getId());
        assertEquals("Events card", card.getDescription());
    }

    @Test
    void missingCardIsNull() {
        // An unknown id comes back as null, not as an exception.
        assertNull(cardManager.getCard(99));
    }

    @Test
    void mockClientCallsItsStub() throws Exception {
        // A generated name keeps this in-process server apart from any other, and directExecutor
        // runs each call on the calling thread.
        String name = InProcessServerBuilder.generateName();
        Server server = InProcessServerBuilder.forName(name).directExecutor()
                .addService(provider.getBean(CardServiceGrpc.CardServiceImplBase.class)).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        try {
            MockGrpcCardServiceClient client = new MockGrpcCardServiceClient(CardServiceGrpc.newBlockingStub(channel));
            // executeGrpcCall takes the interface method and its argument array, so getCard(int)
            // is looked up by reflection and called with card 1.
            var getCard = ICardManager.class.getMethod("getCard", int.class);
            assertEquals("Welcome card", ((Card) client.executeGrpcCall(null, ICardManager.class, getCard, new Object[]{1})).getDescription());
        } finally {
            // Both are shut down in finally, so a failed assertion does not leave the server
            // running.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

}
