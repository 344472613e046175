/*
 * Serves the unary invoke call of the generated gRPC service by handing each request to the
 * injected response builder's executeLocalCall and sending back its result.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import io.grpc.stub.StreamObserver;

import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;
import org.lantetix.lantetix.ent.remotebean.grpc.RbServiceGrpc;
import org.lantetix.lantetix.ent.system.remotebean.IRemoteBeanResponseBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Main gRPC Service, the client entry endpoints
 * 
 */
@Component
public class GrpcMainService extends RbServiceGrpc.RbServiceImplBase
{
	private static final Logger logger = LoggerFactory.getLogger(GrpcMainService.class);

	/**
	 * Injected by Spring; invoke reads it through the protected getter, and the protected setter
	 * allows replacing it.
	 */
	@Autowired
	private IRemoteBeanResponseBuilder responseBuilder;

	@Override
	public void invoke(RbRequest request, StreamObserver<RbResponse> responseObserver) {
		RbResponse response = getResponseBuilder().executeLocalCall(request);
		
		// A unary call needs exactly one onNext followed by onCompleted; the built response goes
		// back to the client unchanged.
		responseObserver.onNext(response);
		responseObserver.onCompleted();
	}

	
	protected IRemoteBeanResponseBuilder getResponseBuilder() {
		return responseBuilder;
	}

	protected void setResponseBuilder(IRemoteBeanResponseBuilder responseBuilder) {
		this.responseBuilder = responseBuilder;
	}

}
