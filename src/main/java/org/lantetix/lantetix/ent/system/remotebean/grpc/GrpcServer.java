/*
 * Builds a gRPC server when the Spring bean is initialized and registers every BindableService
 * bean in the context, including generated service implementations such as the invoke service. It
 * starts the server unless GRPC_CONFIG_ENV is test, and shutdown on destroy skips the same case.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc;

import io.grpc.BindableService;
import io.grpc.Server;
import io.grpc.ServerBuilder;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Instantiate a new gRPC Server thanks to the services registered into the applicationContext
 *  
 */
@Component
public class GrpcServer
{
	private static final Logger logger = LoggerFactory.getLogger(GrpcServer.class);
	
	private Server server;
	
	/**
	 * Kept as text and parsed in initGrpcServer, so a non-numeric value is logged together with
	 * the offending text.
	 */
	@Value("${GRPC_SERVER_PORT:8088}")
	private String grpcServerPort;

	@Value("${GRPC_CONFIG_ENV:production}")
	private String grpcConfigEnv;

	@Value("${GRPC_TLS_ACTIVE:false}")
	private boolean tlsActive;

	/**
	 * These hold the certificate chain and private key contents themselves, not file paths, since
	 * they are wrapped into byte streams; they are read only when TLS is on.
	 */
	@Value("${GRPC_CERT_CHAIN:}")
	private String certChain;
	@Value("${GRPC_PRIVATE_KEY:}")
	private String privateKey;

	// inject all the gRPC services
	@Autowired
	private List<BindableService> services;
	
	@PostConstruct
	public void initGrpcServer() throws Exception {
		try {
			// port
			int port = Integer.parseInt(grpcServerPort);
	
			// build the server
			ServerBuilder builder = ServerBuilder.forPort(port);
			
			// build with or without TLS
			if (tlsActive) {
				builder.useTransportSecurity(
						new ByteArrayInputStream(certChain.getBytes()),
						new ByteArrayInputStream(privateKey.getBytes()));
			}
			
			// add services
			getServices().stream().forEach(s -> builder.addService(s));

			// start
			if (!grpcConfigEnv.equals("test")) { // DO NOT START IN TEST
				server = builder.build();
				server.start();
			    logger.info("Started gRPC server", this.getClass().getName());
			}
			
		} catch (NumberFormatException e) {
			logger.error("Invalid gRPC server port : " + grpcServerPort, e);
			throw e;
		} catch (Exception e) {
			logger.error("Error starting gRPC server", e);
			throw e;
		}
	}
	
	@PreDestroy
	public void shutdownServer() {
		if (!grpcConfigEnv.equals("test")) {
			// shutdownNow stops the server at once, cancelling calls still in progress rather than
			// letting them finish.
			server.shutdownNow();
		}
	}

	protected List<BindableService> getServices() {
		return services;
	}

	protected void setServices(List<BindableService> services) {
		this.services = services;
	}
	
}
