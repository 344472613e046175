/*
 * Intercepts calls on a proxied bean and forwards them as remote gRPC calls through the injected
 * client, using the endpoint, bean class and interfaces held by the parent handler. toString and
 * finalize are answered locally. A method not found on the bean class or its interfaces is logged
 * and returns null without a remote call. Each forwarded call logs its elapsed milliseconds, and
 * any exception is logged and rethrown unchanged.
 */
package org.lantetix.lantetix.ent.system.remotebean.handlers;

import java.lang.reflect.Method;

import org.lantetix.lantetix.ent.system.remotebean.grpc.IGrpcClient;
import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyMethodHandler extends AbstractProxyMethodHandler {
    private static final Logger logger = LoggerFactory.getLogger(ProxyMethodHandler.class);

    private IGrpcClient grpcClient;

    public ProxyMethodHandler(final IGrpcClient grpcClient) {
        this.setGrpcClient(grpcClient);
    }

    @Override
    public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args) throws Throwable {
        try {
            long start = System.currentTimeMillis();
            // Class.forName throws if the endpoint's class cannot be loaded; the catch below logs
            // that and rethrows it.
            if (thisMethod.getName().equals("toString")) {
                return Endpoint.getProxyToString(Class.forName(super.getEndpoint().getClassName()));
            }
            // Answered locally so that a finalize call on the proxy does not reach the remote
            // service.
            if (thisMethod.getName().equals("finalize")) {
                return null;
            }
            if (!this.hasMethod(thisMethod)) {
                logger.error("Unaxpected error, bean {} haven't method {}", this.getBeanClass(), thisMethod);
                return null;
            }
            Object result = getGrpcClient().executeGrpcCall(getEndpoint(), getBeanClass(), thisMethod, args);

            logger.info("*** remote gRPC call - class " + this.getBeanClass().getSimpleName() + " - method " + thisMethod.getName() + " - TIME "+ (System.currentTimeMillis() - start));
            return result;
        } catch (Exception e) {
            logger.error("Server error", e);
            throw e;
        }
    }

    /**
     * Checks the bean class first, then each interface in array order. Matching uses
     * Method.equals, so the declaring class, name, parameter types and return type must all agree.
     */
    private boolean hasMethod(Method method) {
        // Prima verifico che all'interno della classe padre il metodo sia presente
        if (this.hasMethod(super.getBeanClass(), method)) {
            return true;
        }
        // ora controllo rispetto ad ogni interfaccia
        for (int i = 0; i < super.getInterfaces().length; i++) {
            Class<?> interf = super.getInterfaces()[i];
            if (this.hasMethod(interf, method)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMethod(Class<?> clazz, Method method) {
        Method[] methods = clazz.getMethods();
        if (null == method) {
            // method deve essere sempre valorizzato
            return false;
        }
        for (int i = 0; i < methods.length; i++) {
            if (method.equals(methods[i])) {
                return true;
            }
        }
        return false;
    }

    protected IGrpcClient getGrpcClient() {
        return grpcClient;
    }

    protected void setGrpcClient(IGrpcClient grpcClient) {
        this.grpcClient = grpcClient;
    }

}
