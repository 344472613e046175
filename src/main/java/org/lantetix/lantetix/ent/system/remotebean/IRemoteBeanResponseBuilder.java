/*
 * Runs an incoming remote call against a local bean, with one entry point for a JSON body over
 * HTTP and one for gRPC messages.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import javax.servlet.http.HttpServletResponse;

import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;

public interface IRemoteBeanResponseBuilder {

    public String executeLocalCall(String requestBody, HttpServletResponse response);

    public RbResponse executeLocalCall(RbRequest request);

}
