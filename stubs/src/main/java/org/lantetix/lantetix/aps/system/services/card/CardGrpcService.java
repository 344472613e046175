// Stand-in for the portal engine: the portal example's card server, serving the cards it holds in memory.
package org.lantetix.lantetix.aps.system.services.card;

import io.grpc.stub.StreamObserver;

import java.util.Map;

import org.lantetix.ent.card.grpc.CardRequest;
import org.lantetix.ent.card.grpc.CardResponse;
import org.lantetix.ent.card.grpc.CardServiceGrpc;
import org.lantetix.ent.card.grpc.GrpcCard;

public class CardGrpcService extends CardServiceGrpc.CardServiceImplBase {

    private Map<Integer, String> cards;

    @Override
    public void getCard(CardRequest request, StreamObserver<CardResponse> responseObserver) {
        CardResponse.Builder response = CardResponse.newBuilder();
        String description = cards.get(request.getId());
        if (null != description) {
            response.setCard(GrpcCard.newBuilder().setId(request.getId()).setDescription(description));
        }
        responseObserver.onNext(response.build());
        responseObserver.onCompleted();
    }

    public void setCards(Map<Integer, String> cards) {
        this.cards = cards;
    }

}
