/*
 * Serves incoming remote bean calls on the provider side. The body handler parses a request, JSON
 * text or a gRPC message, into LocalCallParameters. The bean class is then checked against the
 * catalog's provider config, the bean is fetched from the Spring context, and the method is
 * invoked by reflection. The same body handler encodes the outcome in the matching format. An
 * unknown bean or method becomes an error response, with HTTP status 400 on the JSON path, while
 * other failures are rethrown as RuntimeException.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletResponse;

import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;
import org.lantetix.lantetix.ent.system.ILantetixApplicationContext;
import org.lantetix.lantetix.ent.system.remotebean.model.ExposedBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.HttpStatus;

public class RemoteBeanResponseBuilder implements ApplicationContextAware, IRemoteBeanResponseBuilder {

    private final static Logger logger = LoggerFactory.getLogger(RemoteBeanResponseBuilder.class);

    /**
     * Both collaborators are injected through the annotated setters below.
     */
    private IRequestResponseBodyHandler bodyHandler;

    private IRemoteBeanCatalogManager remoteBeanCatalogManager;

    private ApplicationContext applicationContext;

    @Override
    public RbResponse executeLocalCall(RbRequest request) {
        try {
            LocalCallParameters callParameters = getBodyHandler().parseGrpcRequest(request);
            // Passing true makes the shared path return an RbResponse, so the cast holds.
            return (RbResponse) this.executeLocalCall(callParameters, true, null);
        } catch (Exception e) {
            logger.error("Error calling local method", e);
            throw new RuntimeException("Error calling local method", e);
        }
    }

    @Override
    public String executeLocalCall(String requestBody, HttpServletResponse response) {
        try {
            LocalCallParameters callParameters = getBodyHandler().parseJsonBodyRequest(requestBody);
            // The servlet response is passed so error cases can set the HTTP status; passing false
            // yields a JSON string.
            return (String) this.executeLocalCall(callParameters, false, response);
        } catch (Exception e) {
            logger.error("Error calling local method", e);
            throw new RuntimeException("Error calling local method", e);
        }
    }

    /**
     * isGrpc selects both the error format and the result encoding. The response is used only when
     * isGrpc is false, and it must then be non-null for the error branches.
     */
    private Object executeLocalCall(LocalCallParameters callParameters, boolean isGrpc, HttpServletResponse response) {
        String methodName = null;
        Object result = null;
        Class<?> clazz = null;
        try {
            methodName = callParameters.getMethodName();
            String beanClassName = callParameters.getBeanClassName();

            // Looks up active configs only; null also comes back when provider mode is off or the
            // class name is null. For example, a request for a class with no active config gets an
            // error body, not an exception.
            ExposedBean exposedBean = this.getRemoteBeanCatalogManager().getProviderConfig(beanClassName);
            if (null == exposedBean) {
                String message = "Null config for bean '" + beanClassName + "'";
                if (isGrpc) {
                    return RbResponse.newBuilder().setError(message).build();
                } else {

                    response.setStatus(HttpStatus.BAD_REQUEST.value());

                    logger.error("Null config for bean {}", beanClassName);

                    return createErrorResponse(message);
                }
            }

            // The class is taken from the config rather than from the request's class name.
            clazz = Class.forName(exposedBean.getClassName());

            Object bean = null;

            ApplicationContext applicationContext = this.getApplicationContext();
            // The custom context receives the config's strategy, while a plain Spring context
            // falls back to a lookup by type.
            if (applicationContext instanceof ILantetixApplicationContext) {
                bean = ((ILantetixApplicationContext) applicationContext).getBean(clazz, exposedBean.getStrategy());
            } else {
                bean = applicationContext.getBean(clazz);
            }
            // Searches the bean's runtime class, which may differ from the configured class, using
            // the parameter types from the request.
            Method method = getMethod(bean.getClass(), methodName, callParameters.getParameterTypes());
            if (null == method) {
                String message = "Method '" + methodName + "' not found on class '" + bean.getClass().getName() + "'";

                if (isGrpc) {
                    return RbResponse.newBuilder().setError(message).build();
                }

                response.setStatus(HttpStatus.BAD_REQUEST.value());
                return createErrorResponse(message);
            }
            // Exceptions thrown by the target method are encoded into the result instead of
            // reaching the catch below.
            result = invokeLocalCall(method, bean, callParameters.getArgs(), isGrpc);
            return result;
        } catch (Exception e) {
            logger.error("Error calling local method {} in class {} ", methodName, clazz, e);
            throw new RuntimeException("Error calling local method " + methodName + " in class " + clazz, e);
        }

    }

    /**
     * Access errors and argument mismatches abort the call. An exception thrown inside the method
     * is unwrapped from InvocationTargetException and encoded with a null result.
     */
    private Object invokeLocalCall(Method method, Object bean, Object[] args, boolean isGrpc) {
        Object result = null;
        Throwable exception = null;
        try {

            result = method.invoke(bean, args);

        } catch (IllegalAccessException | IllegalArgumentException e) {

            throw new RuntimeException("Error invoking method", e);

        } catch (InvocationTargetException e) {

            exception = e.getTargetException();

        } catch (Exception e) {
            // Other exceptions from invoke, such as a NullPointerException for a null bean on an
            // instance method, are also encoded rather than thrown.
            exception = e;
        }

        return isGrpc ? getBodyHandler().createGrpcResult(result, exception) : getBodyHandler().createJsonBodyResult(result, exception);

    }

    /**
     * Looks up the method on the class, then recursively on its interfaces and its public member classes.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class[] parameterTypes) {
        Method method = null;
        try {
            // getDeclaredMethod finds methods of any visibility declared on this exact class, but
            // not inherited ones; a miss throws and is logged at debug level.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
            logger.debug("Metod not found - message {}", e.getMessage());
        }
        if (null != method) {
            return method;
        }
        Class[] interfaces = clazz.getInterfaces();
        for (Class<?> anInterface : interfaces) {
            method = getMethod(anInterface, methodName, parameterTypes);
            if (null != method) {
                return method;
            }
        }
        // getClasses returns public member classes and interfaces, including inherited ones, so
        // nested types are searched too.
        Class[] classes = clazz.getClasses();
        for (Class<?> memberClass : classes) {
            method = getMethod(memberClass, methodName, parameterTypes);
            if (null != method) {
                return method;
            }
        }

        // Each level of the recursion that misses logs this, so one failed lookup can produce
        // several warnings.
        logger.warn("Method {} not found on class {}", methodName, clazz.getName());
        return null;
    }

    private String createErrorResponse(String message) {
        JsonObject response = new JsonObject();
        response.addProperty(IRequestResponseBodyHandler.ERROR_ELEMENT, message);
        
        // A new pretty-printing Gson is built on every call. The naming policy does not change
        // JsonObject member names, which are written as given.
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        
        return gson.toJson(response);
    }

    public IRequestResponseBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    @Autowired
    public void setBodyHandler(IRequestResponseBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    public IRemoteBeanCatalogManager getRemoteBeanCatalogManager() {
        return remoteBeanCatalogManager;
    }

    @Autowired
    public void setRemoteBeanCatalogManager(IRemoteBeanCatalogManager remoteBeanCatalogManager) {
        this.remoteBeanCatalogManager = remoteBeanCatalogManager;
    }

    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
