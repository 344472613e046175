package org.lantetix.lantetix.ent.system.remotebean.grpc;

import java.lang.reflect.Method;

import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;

/**
 * The gRPC Client
 * 
 */
public interface IGrpcClient
{

	/**
	 * Execute a call to a remote bean thru this gRPC client
	 */
	Object executeGrpcCall(Endpoint endpoint, Class<?> type, Method method, Object[] args) throws Exception;

	/**
	 * Bean class whose remote calls this client carries.
	 */
	Class<?> getBeanClass();

}
