/*
 * Converts remote bean calls to and from their wire forms, JSON text or gRPC messages. The calling
 * side builds a request from a class, a method and its arguments, then parses the reply back
 * through the same Method. The serving side parses the request into LocalCallParameters and
 * encodes either the result or the thrown exception. The constants name the JSON members used in
 * these bodies.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import java.lang.reflect.Method;

import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;

public interface IRequestResponseBodyHandler {

    public static final String JSON_REQUEST_BEAN_CLASS_ELEMENT = "beanClass";
    public static final String JSON_REQUEST_METHOD_ELEMENT = "method";
    public static final String JSON_REQUEST_PARAMETERS_ELEMENT = "parameters";
    public static final String JSON_REQUEST_PARAM_TYPE_ELEMENT = "type";
    public static final String JSON_REQUEST_PARAM_IS_ARRAY_ELEMENT = "isArray";
    public static final String JSON_REQUEST_PARAM_IS_COLLECTION_ELEMENT = "isCollection";
    public static final String JSON_REQUEST_PARAM_IS_MAP_ELEMENT = "isMap";
    public static final String JSON_REQUEST_PARAM_VALUE_ELEMENT = "value";

    /**
     * Members of the body that reports an exception thrown by the invoked method.
     */
    public static final String EXCEPTION_ELEMENT = "exception";
    public static final String EXCEPTION_CLASS_ELEMENT = "class";
    public static final String EXCEPTION_RESULT_ELEMENT = "result";

    /**
     * Member that RemoteBeanResponseBuilder writes into its own error bodies, such as for an
     * unknown bean or method.
     */
    public static final String ERROR_ELEMENT = "error";

    /**
     * Members describing the shape of a returned value. The collection and map names equal the
     * ones used for request parameters.
     */
    public static final String IS_COLLECTION_ELEMENT = "isCollection";
    public static final String IS_MAP_ELEMENT = "isMap";
    public static final String IS_EMPTY_ELEMENT = "isEmpty";
    public static final String ELEMENT_CLASS_ELEMENT = "elementClass";
    public static final String KEY_CLASS_ELEMENT = "keyClass";
    public static final String VALUE_CLASS_ELEMENT = "valueClass";
    public static final String RESULT_ELEMENT = "result";

    public String createJsonBodyRequest(Class<?> clazz, Method method, Object[] args);

    public RbRequest createGrpcRequest(Class<?> clazz, Method method, Object[] args);

    public LocalCallParameters parseJsonBodyRequest(String requestBody) throws ClassNotFoundException;

    public LocalCallParameters parseGrpcRequest(RbRequest request) throws ClassNotFoundException;

    public String createJsonBodyResult(Object result, Throwable exception);
    
    public RbResponse createGrpcResult(Object result, Throwable exception);

    public Object parseJsonBodyResult(Method method, String response) throws Exception;

    public Object parseGrpcResult(Method method, RbResponse response) throws Exception;

}
