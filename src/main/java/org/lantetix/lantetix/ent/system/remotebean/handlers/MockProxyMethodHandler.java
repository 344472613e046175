/*
 * Method handler for beans with no matching proxy: each call logs two warnings with the bean
 * class, method and arguments, then returns null. The one exception is toString, which returns the
 * proxy bean name plus the mock suffix.
 */
package org.lantetix.lantetix.ent.system.remotebean.handlers;

import java.lang.reflect.Method;

import org.lantetix.lantetix.ent.system.remotebean.model.Endpoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockProxyMethodHandler extends  AbstractProxyMethodHandler {
	private final static Logger _logger =  LoggerFactory.getLogger(MockProxyMethodHandler.class);

	@Override
	public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args) throws Throwable
    {
		_logger.warn("Proxy not found for class {}", super.getBeanClass());
		_logger.warn("method {} - ARGS {}", thisMethod, args);
		if (thisMethod.getName().equals("toString")) {
			return Endpoint.getMockProxyToString(super.getBeanClass());
		}
        return null;
    }
	
}
