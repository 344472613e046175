/*
 * Default transport for remote bean calls over gRPC. The body handler turns the method and
 * arguments into an RbRequest, and the blocking RbService stub sends it on a channel cached per
 * host:port. The reply is then either raised as an error or parsed into the method's return value.
 * Subclasses reuse getChannel and its shared channel map, and shutdown closes every cached channel
 * when the bean is destroyed. getBeanClass returns null, naming no single bean class.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.lantetix.lantetix.ent.exception.EntRuntimeException;
import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;
import org.lantetix.lantetix.ent.remotebean.grpc.RbServiceGrpc;
import org.lantetix.lantetix.ent.system.remotebean.IRequestResponseBodyHandler;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The default gRPC client: carries any bean's calls as JSON bodies over RbService.invoke
 * 
 */
@Component("defaultGrpcClient")
public class GrpcClient implements IGrpcClient
{

	// one channel per host:port
	private final Map<String, ManagedChannel> channels = new ConcurrentHashMap<>();

	@Autowired
	private IRequestResponseBodyHandler bodyHandler;

	@Override
	public Object executeGrpcCall(Endpoint endpoint, Class<?> type, Method method, Object[] args) throws Exception {
		// The handler is read through its getter, so a subclass can override getBodyHandler to
		// supply another.
		RbRequest request = getBodyHandler().createGrpcRequest(type, method, args);
		RbServiceGrpc.RbServiceBlockingStub stub = RbServiceGrpc.newBlockingStub(getChannel(endpoint));
		// The timeout is in milliseconds; zero or less leaves the call without a deadline.
		if (endpoint.getTimeout() > 0) {
			stub = stub.withDeadlineAfter(endpoint.getTimeout(), TimeUnit.MILLISECONDS);
		}
		RbResponse response = stub.invoke(request);
		// A non-blank error text from the remote side becomes an EntRuntimeException; an empty or
		// blank text means success.
		if (!StringUtils.isBlank(response.getError())) {
			throw new EntRuntimeException(response.getError());
		}
		return getBodyHandler().parseGrpcResult(method, response);
	}

	/**
	 * The channel to the endpoint's host:port, with TLS when the endpoint asks for it
	 */
	protected ManagedChannel getChannel(Endpoint endpoint) {
		// computeIfAbsent builds at most one channel per host:port, so the TLS setting of the
		// first endpoint seen for an address holds for every later endpoint with that address.
		return channels.computeIfAbsent(endpoint.getGrpcHostPort(), hostPort -> {
			ManagedChannelBuilder<?> builder = ManagedChannelBuilder.forTarget(hostPort);
			if (endpoint.isTlsActive()) {
				builder.useTransportSecurity();
			} else {
				builder.usePlaintext();
			}
			return builder.build();
		});
	}

	@PreDestroy
	public void shutdown() {
		// shutdownNow cancels calls still running instead of waiting for them to finish.
		channels.values().forEach(ManagedChannel::shutdownNow);
	}

	@Override
	public Class<?> getBeanClass() {
		return null;
	}

	protected IRequestResponseBodyHandler getBodyHandler() {
		return bodyHandler;
	}

	public void setBodyHandler(IRequestResponseBodyHandler bodyHandler) {
		this.bodyHandler = bodyHandler;
	}

}
