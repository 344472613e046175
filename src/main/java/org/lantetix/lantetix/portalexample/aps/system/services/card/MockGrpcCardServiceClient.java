/*
 * Subclass of the card gRPC client whose getStub returns the blocking stub given to its
 * constructor, so any inherited code calling getStub uses that stub.
 */
package org.lantetix.lantetix.portalexample.aps.system.services.card;

import org.lantetix.ent.card.grpc.CardServiceGrpc;
import org.lantetix.lantetix.ent.system.card.grpc.GrpcCardServiceClient;

public class MockGrpcCardServiceClient extends GrpcCardServiceClient {

    private CardServiceGrpc.CardServiceBlockingStub stub;

    /**
     * The stub is stored without checks, so a null argument makes getStub return null.
     */
    protected MockGrpcCardServiceClient(CardServiceGrpc.CardServiceBlockingStub stub) {
        this.stub = stub;
    }

    @Override
    protected CardServiceGrpc.CardServiceBlockingStub getStub() {
        return stub;
    }

}
