/*
 * Carries the card manager's getCard calls over the typed CardService stub instead of the parent's
 * generic JSON invoke. executeGrpcCall stores the endpoint in a thread-local, and getStub reads it
 * to pick the parent's cached channel and deadline. The reply is then mapped back into a Card.
 * getStub therefore only works while executeGrpcCall runs on the same thread, and getBeanClass
 * ties this client to ICardManager.
 */
package org.lantetix.lantetix.ent.system.card.grpc;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.lantetix.ent.card.grpc.CardRequest;
import org.lantetix.ent.card.grpc.CardResponse;
import org.lantetix.ent.card.grpc.CardServiceGrpc;
import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.system.remotebean.grpc.GrpcClient;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.lantetix.lantetix.portalexample.aps.system.services.card.Card;
import org.lantetix.lantetix.portalexample.aps.system.services.card.ICardManager;
import org.springframework.stereotype.Component;

/**
 * The typed gRPC client of the card manager: carries its calls over CardService
 * 
 */
@Component("grpcCardServiceClient")
public class GrpcCardServiceClient extends GrpcClient
{

	// endpoint of the call in progress on this thread, read by getStub
	private final ThreadLocal<Endpoint> currentEndpoint = new ThreadLocal<>();

	@Override
	public Object executeGrpcCall(Endpoint endpoint, Class<?> type, Method method, Object[] args) throws Exception {
		// Only getCard is mapped; any other method of the proxied manager fails here and is not
		// passed to the parent's JSON call.
		if (!"getCard".equals(method.getName())) {
			throw new EntRuntimeException("Unsupported card call " + method.getName());
		}
		// Set before getStub is called, because getStub reads the endpoint from here and not from
		// a parameter.
		currentEndpoint.set(endpoint);
		try {
			// The first argument is cast and unboxed to the request id, so a null id throws before
			// any call is sent.
			CardResponse response = getStub().getCard(CardRequest.newBuilder().setId((Integer) args[0]).build());
			// A response without a card message means there is no card with that id, and the call
			// returns null.
			if (!response.hasCard()) {
				return null;
			}
			Card card = new Card();
			card.setId(response.getCard().getId());
			card.setDescription(response.getCard().getDescription());
			return card;
		} finally {
			// Cleared in finally, so a reused thread keeps no stale endpoint even when the call
			// throws.
			currentEndpoint.remove();
		}
	}

	/**
	 * A stub on the channel to the current call's endpoint, with its timeout
	 */
	protected CardServiceGrpc.CardServiceBlockingStub getStub() {
		Endpoint endpoint = currentEndpoint.get();
		CardServiceGrpc.CardServiceBlockingStub stub = CardServiceGrpc.newBlockingStub(getChannel(endpoint));
		// The timeout is in milliseconds; zero or less leaves the stub without a deadline.
		if (endpoint.getTimeout() > 0) {
			stub = stub.withDeadlineAfter(endpoint.getTimeout(), TimeUnit.MILLISECONDS);
		}
		return stub;
	}

	@Override
	public Class<?> getBeanClass() {
		return ICardManager.class;
	}

}
