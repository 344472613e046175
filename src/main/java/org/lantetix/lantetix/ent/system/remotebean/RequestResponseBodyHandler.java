/*
 * Turns remote bean calls and their results into JSON, either as a standalone body or carried
 * inside gRPC request and response messages, and parses them back on the receiving side. One Gson
 * instance is built lazily and shared by every method; it has input-stream adapters plus any
 * adapters supplied by injected loaders. Each parameter is sent with its declared type and flags
 * for arrays, maps and collections. Maps and collections also carry the class of their first
 * non-null element, so the receiver can rebuild a parameterized type for Gson. Results use the
 * same scheme, and a thrown exception travels as its class name plus its serialized fields, to be
 * rethrown by the parsing side.
 */
package org.lantetix.lantetix.ent.system.remotebean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.lantetix.lantetix.ent.remotebean.grpc.RbRequest;
import org.lantetix.lantetix.ent.remotebean.grpc.RbResponse;
import org.lantetix.lantetix.ent.system.remotebean.json.IAdapterLoader;
import org.lantetix.lantetix.ent.system.remotebean.json.InputStreamAdapter;
import org.lantetix.lantetix.ent.system.remotebean.json.ParameterizedTypeImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 
 * <pre>
 * Not thread-safe: the Gson instance is created lazily without synchronization.
 * </pre>
 *
 */
public class RequestResponseBodyHandler implements IRequestResponseBodyHandler, ApplicationContextAware {

	private static final Logger logger = LoggerFactory.getLogger(RequestResponseBodyHandler.class);

	/**
	 * Set by Spring through setApplicationContext and read only while the Gson instance is built,
	 * where each adapter loader is initialized with it.
	 */
	private ApplicationContext applicationContext;
	
	/**
	 * With required set to false and no loader beans present, the empty list stays in place and
	 * only the two stream adapters get registered.
	 */
	@Autowired(required = false)
	public List<IAdapterLoader> adapterLoaders = new ArrayList<IAdapterLoader>();
	/**
	 * Cached after the first build, so loaders added through setAdapterLoaders after any
	 * serialization call no longer take effect.
	 */
	private Gson localGsonInstance;

	protected Gson createGsonInstance() {
		if (null == this.localGsonInstance) {
			GsonBuilder builder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") // ISO standard
					.registerTypeAdapter(InputStream.class, new InputStreamAdapter()) 
					.registerTypeAdapter(FileInputStream.class, new InputStreamAdapter()); 
			// Each loader is initialized before its adapter is read, so a loader can look up beans
			// from the context while creating the adapter.
			for (int i = 0; i < this.getAdapterLoaders().size(); i++) {
				IAdapterLoader adapterLoader = this.getAdapterLoaders().get(i);
				adapterLoader.init(this.getApplicationContext());
				Object adapter = adapterLoader.getAdapter();
				// A loader registers its single adapter object for every type it reports, letting
				// one adapter cover several classes.
				for (int j = 0; j < adapterLoader.getTypes().length; j++) {
					builder.registerTypeAdapter(adapterLoader.getTypes()[j], adapter);
				}
			}
			this.localGsonInstance = builder.create();
		}
		return this.localGsonInstance;
	}
	
	@Override
	public RbRequest createGrpcRequest(Class<?> beanClass, Method method, Object[] args) {
		// Unlike the JSON body, the parameter array is stored as a string in the parameters field,
		// and parseGrpcRequest parses that string back into an array.
		Gson gson = this.createGsonInstance();
		JsonArray parameters = this.createJsonParametersProperty(gson, method, args);
		return RbRequest.newBuilder()
		        .setBeanClass(beanClass.getCanonicalName())
		        .setMethod(method.getName())
		        .setParameters(gson.toJson(parameters))
		        .build();
	}

	@Override
	public String createJsonBodyRequest(Class<?> beanClass, Method method, Object[] args) {
		try {
			Gson gson = this.createGsonInstance();
			JsonObject request = new JsonObject();
			request.addProperty(JSON_REQUEST_BEAN_CLASS_ELEMENT, beanClass.getCanonicalName());
			request.addProperty(JSON_REQUEST_METHOD_ELEMENT, method.getName());
			
			JsonArray parameters = this.createJsonParametersProperty(gson, method, args);
			request.add(JSON_REQUEST_PARAMETERS_ELEMENT, parameters);
			return gson.toJson(request);
		} catch (Exception e) {
			logger.error("Error creating request body", e);
			// The method declares no checked exceptions, so only unchecked exceptions can be
			// rethrown here after logging.
			throw e;
		}
	}

	/**
	 * args is read by the same index as the method's parameter types, so it must hold one value
	 * per declared parameter.
	 */
	private JsonArray createJsonParametersProperty(Gson gson, Method method, Object[] args) {
		JsonArray parameters = new JsonArray();
		try {
			Class<?>[] paramTypes = method.getParameterTypes();
			for (int i = 0; i < paramTypes.length; i++) {
				JsonObject arg = new JsonObject();
				Class<?> paramType = paramTypes[i];
				// Only the component type is sent for arrays; for a String[] parameter the type is
				// java.lang.String with the array flag set, and the receiver rebuilds String[]
				// from it.
				if (paramType.isArray()) {
					arg.addProperty(JSON_REQUEST_PARAM_IS_ARRAY_ELEMENT, true);
					arg.addProperty(JSON_REQUEST_PARAM_TYPE_ELEMENT, paramType.getComponentType().getCanonicalName());
				} else {
					arg.addProperty(JSON_REQUEST_PARAM_TYPE_ELEMENT, paramType.getCanonicalName());
					// Maps whose simple class name is ApsProperties are left out, so they get no
					// map flags and are read back with their plain declared class.
					if (Map.class.isAssignableFrom(paramType) && !paramType.getSimpleName().equals("ApsProperties")) {
						arg.addProperty(JSON_REQUEST_PARAM_IS_MAP_ELEMENT, true);
						Map<?, ?> map = (Map<?, ?>) args[i];
						// A null map counts as empty, so no key or value class is sent and the
						// receiver falls back to the raw declared class.
						boolean isEmpty = (null != map) ? map.isEmpty() : true;
						arg.addProperty(IS_EMPTY_ELEMENT, isEmpty);
						if (!isEmpty) {
							// Only the first non-null key and value decide the classes, so every
							// key and value is read back as those classes; for values 1 and "a"
							// the value class recorded is java.lang.Integer.
							arg.addProperty(KEY_CLASS_ELEMENT, firstElementClass(map.keySet()));
							arg.addProperty(VALUE_CLASS_ELEMENT, firstElementClass(map.values()));
						}
					} else if (Collection.class.isAssignableFrom(paramType)) {
						arg.addProperty(JSON_REQUEST_PARAM_IS_COLLECTION_ELEMENT, true);
						Collection<?> collection = (Collection<?>) args[i];
						boolean isEmpty = (null != collection) ? collection.isEmpty() : true;
						arg.addProperty(IS_EMPTY_ELEMENT, isEmpty);
						if (!isEmpty) {
							arg.addProperty(ELEMENT_CLASS_ELEMENT, firstElementClass(collection));
						}
					}
				}
				// The value is written with the declared parameter type, the same class the
				// receiving side reads it with when no element types apply.
				arg.add(JSON_REQUEST_PARAM_VALUE_ELEMENT, gson.toJsonTree(args[i], paramType));
				 
				parameters.add(arg);
			}
			return parameters;
		} catch (Exception e) {
			logger.error("Error creating request body", e);
			throw e;
		}
	}

	@Override
	public LocalCallParameters parseGrpcRequest(RbRequest request) throws ClassNotFoundException {
		LocalCallParameters localCallParameters = new LocalCallParameters();
		
		// Declared outside the try so the error message can name whatever was read before a
		// failure, or null if nothing was.
		String beanClassName = null;
		String methodName = null;
		try {
			
			beanClassName = request.getBeanClass();
			localCallParameters.setBeanClassName(beanClassName);
			methodName = request.getMethod();
			localCallParameters.setMethodName(methodName);
			String parameters = request.getParameters();
			
			Gson gson = this.createGsonInstance();
			
			// The parameters string must hold a JSON array, as written by createGrpcRequest.
			JsonArray jarray = new JsonParser().parse(parameters).getAsJsonArray();
			this.parseJsonParameterRequest(gson, localCallParameters, jarray);
			
			return localCallParameters;
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Error parsing request - method {} in class {} ", methodName, beanClassName, e);
			throw new RuntimeException("Error parsing request - method " + methodName + " in class " + beanClassName, e);
		}
	}
		
	@Override 
	public LocalCallParameters parseJsonBodyRequest(String jsonBodyRequest) throws ClassNotFoundException {
		LocalCallParameters localCallParameters = new LocalCallParameters();
		
		String beanClassName = null;
		String methodName = null;
		try {
			JsonElement jelement = new JsonParser().parse(jsonBodyRequest);
			JsonObject jobjectBodyRequest = jelement.getAsJsonObject();

			Gson gson = this.createGsonInstance();

			// A missing bean class or method element causes an exception that the generic catch
			// below wraps into a RuntimeException.
			beanClassName = jobjectBodyRequest.get(JSON_REQUEST_BEAN_CLASS_ELEMENT).getAsString();
			localCallParameters.setBeanClassName(beanClassName);
			methodName = jobjectBodyRequest.get(JSON_REQUEST_METHOD_ELEMENT).getAsString();
			localCallParameters.setMethodName(methodName);
			
			JsonArray jarray = jobjectBodyRequest.getAsJsonArray(JSON_REQUEST_PARAMETERS_ELEMENT);
			this.parseJsonParameterRequest(gson, localCallParameters, jarray);

			return localCallParameters;
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Error parsing request - method {} in class {} ", methodName, beanClassName, e);
			throw new RuntimeException("Error parsing request - method " + methodName + " in class " + beanClassName, e);
		}
	}

	/**
	 * Fills two parallel arrays, parameter types and argument values, indexed by the position of
	 * each JSON parameter.
	 */
	private void parseJsonParameterRequest(Gson gson, LocalCallParameters localCallParameters, JsonArray jarray) throws ClassNotFoundException {
		try {
			Class[] parameterTypes = new Class[jarray.size()];
			Object[] args = new Object[jarray.size()];
			for (int i = 0; i < jarray.size(); i++) {
				JsonObject joParam = jarray.get(i).getAsJsonObject();
				JsonElement paramElement = joParam.get(JSON_REQUEST_PARAM_VALUE_ELEMENT);
				
				JsonElement isArrayElement = joParam.get(JSON_REQUEST_PARAM_IS_ARRAY_ELEMENT);
				boolean isArray = (null != isArrayElement) ? isArrayElement.getAsBoolean() : false;
				String paramClassName = joParam.get(JSON_REQUEST_PARAM_TYPE_ELEMENT).getAsString();
				// ClassUtils.getClass also resolves primitive names such as int, which are what
				// getCanonicalName produces for primitive parameters.
				Class<?> paramClass = ClassUtils.getClass(paramClassName);
				
				if (isArray) {
					// Turns the component class back into its array class, for example
					// java.lang.String into String[]; the value is then read with that array class
					// below.
					parameterTypes[i] = Array.newInstance(paramClass, 0).getClass();
				} else {
					JsonElement isEmptyElement = joParam.get(IS_EMPTY_ELEMENT);
					// A missing empty flag counts as empty, which covers plain parameters that
					// never carry one, so they are read with their raw class.
					boolean isEmpty = (null != isEmptyElement) ? isEmptyElement.getAsBoolean() : true;
				    if (!isEmpty) {
						JsonElement ce = joParam.get(JSON_REQUEST_PARAM_IS_COLLECTION_ELEMENT);
						boolean isCollection = (null != ce) ? ce.getAsBoolean() : false;
						JsonElement me = joParam.get(JSON_REQUEST_PARAM_IS_MAP_ELEMENT);
						boolean isMap = (null != me) ? me.getAsBoolean() : false;
						Type type = null;
						if (isCollection) {
							String elementClass = joParam.get(ELEMENT_CLASS_ELEMENT).getAsString();
							type = ParameterizedTypeImpl.make(paramClass, new Type[] { ClassUtils.getClass(elementClass) }, null);
						} else if (isMap) {
							String keyClass = joParam.get(KEY_CLASS_ELEMENT).getAsString();
							String valueClass = joParam.get(VALUE_CLASS_ELEMENT).getAsString();
							type = ParameterizedTypeImpl.make(paramClass, new Type[] { ClassUtils.getClass(keyClass), ClassUtils.getClass(valueClass) }, null);
						} else {
							// A non-empty flag without a collection or map flag cannot come from
							// createJsonParametersProperty, so it is treated as a broken request.
							String message = "Result not expected - not Empty but no collection and no map";
							logger.error(message);
							throw new RuntimeException(message);
						}
						parameterTypes[i] = paramClass;
						args[i] = gson.fromJson(paramElement, type);
						// Skips the raw-class read below, because the value has already been read
						// with its parameterized type.
						continue;
					}
					parameterTypes[i] = paramClass;
				}
				
				args[i] = gson.fromJson(paramElement, parameterTypes[i]);
			}
			
			localCallParameters.setParameterTypes(parameterTypes);
			localCallParameters.setArgs(args);
		} catch (ClassNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}
	
	@Override
	public RbResponse createGrpcResult(Object result, Throwable targetException) {
		String jsonResponse = this.createJsonBodyResult(result, targetException);
		// The same JSON goes into either the exception field or the result field, and
		// parseGrpcResult checks the exception field first.
		if (null != targetException) {
			return RbResponse.newBuilder().setException(jsonResponse).build();
		}
		return RbResponse.newBuilder().setResult(jsonResponse).build();
	}
	
	@Override
	public String createJsonBodyResult(Object result, Throwable exception) {
		Gson gson = this.createGsonInstance();
		
		JsonObject response = new JsonObject();
		if (null != exception) {
			JsonObject excElem = new JsonObject();
			excElem.addProperty(EXCEPTION_CLASS_ELEMENT, exception.getClass().getCanonicalName());
			// toJsonTree serializes the exception with its runtime class, matching the class name
			// stored beside it, which the receiver uses to read it back.
			excElem.add(EXCEPTION_RESULT_ELEMENT, gson.toJsonTree(exception));
			response.add(EXCEPTION_ELEMENT, excElem);
			return gson.toJson(response);
		} else {
			// A null result or a Thread gives an object with no result element, which parseResult
			// turns into null.
			if (null != result && !(result instanceof Thread)) {
				try {

					Class<?> clazz = result.getClass();
					boolean isCollection = Collection.class.isAssignableFrom(clazz);
					// Uses the same ApsProperties exclusion as the request side, so both
					// directions treat such maps as plain objects.
					boolean isMap = Map.class.isAssignableFrom(clazz) && !clazz.getSimpleName().equals("ApsProperties");
					if (isCollection) {
						response.addProperty(IS_COLLECTION_ELEMENT, isCollection);
						Collection<?> collection = (Collection<?>) result;
						// An empty collection gets no element class, so parseResult reads it with
						// the method's generic return type instead.
						boolean isEmpty = collection.isEmpty();
						response.addProperty(IS_EMPTY_ELEMENT, isEmpty);
						if (!isEmpty) {
							response.addProperty(ELEMENT_CLASS_ELEMENT, firstElementClass(collection));
						}
					} else if (isMap) {
						response.addProperty(IS_MAP_ELEMENT, isMap);
						Map<?, ?> map = (Map<?, ?>) result;
						boolean isEmpty = map.isEmpty();
						response.addProperty(IS_EMPTY_ELEMENT, isEmpty);
						if (!isEmpty) {
							response.addProperty(KEY_CLASS_ELEMENT, firstElementClass(map.keySet()));
							response.addProperty(VALUE_CLASS_ELEMENT, firstElementClass(map.values()));
						}
					}
					// Serialized with the runtime class, so fields declared by that class are
					// written even when the method declares a supertype.
					response.add(RESULT_ELEMENT, gson.toJsonTree(result, clazz));
					return gson.toJson(response);
				} catch (Exception e) {
					logger.error("Error creating body result", e);
					throw e;
				}
			} else {
				return gson.toJson(response); // Thread or void methods
			}
		}
	}
	
	@Override
	public Object parseGrpcResult(Method thisMethod, RbResponse grpcResponse) throws Exception {
		try {
			Gson gson = this.createGsonInstance();
			// A blank exception field means the call returned normally.
			JsonObject exceptionObject = (!StringUtils.isBlank(grpcResponse.getException()))
					? new JsonParser().parse(grpcResponse.getException()).getAsJsonObject()
					: null;
			if (null != exceptionObject) {
				// The stored string holds the whole response object, so the exception details are
				// looked up inside it; parseExceptionResult always throws, so the result is parsed
				// only when no exception was sent.
				this.parseExceptionResult(gson, exceptionObject.getAsJsonObject(EXCEPTION_ELEMENT));
			}
			JsonObject resultObject = new JsonParser().parse(grpcResponse.getResult()).getAsJsonObject();
			return this.parseResult(gson, thisMethod, resultObject);
		} catch (Exception e) {
			logger.error("Error parsing body result", e);
			// The remote exception rethrown by parseExceptionResult also passes through here, so
			// it is logged before reaching the caller.
			throw e;
		}
	}
	
	@Override
	public Object parseJsonBodyResult(Method thisMethod, String bodyResponse) throws Exception {
		Gson gson = this.createGsonInstance();
		JsonElement jelement = new JsonParser().parse(bodyResponse);
		JsonObject jobject = jelement.getAsJsonObject();
		JsonElement exceptionElem =	jobject.get(EXCEPTION_ELEMENT);
		if (null != exceptionElem) {
			JsonObject exceptionObject = exceptionElem.getAsJsonObject();
			this.parseExceptionResult(gson, exceptionObject);
		}
		return this.parseResult(gson, thisMethod, jobject);
	}
	
	private void parseExceptionResult(Gson gson, JsonObject exceptionObject) throws Exception {
		String className = exceptionObject.get(EXCEPTION_CLASS_ELEMENT).getAsString();
		JsonElement exceptionResult = exceptionObject.get(EXCEPTION_RESULT_ELEMENT);
		// The class named in the response is looked up locally, so it must be on this side's
		// classpath or ClassUtils throws ClassNotFoundException.
		Throwable exception = (Throwable) gson.fromJson(exceptionResult, ClassUtils.getClass(className));
		// Error subclasses are rethrown as they are, because they are not Exceptions and would
		// fail the cast below.
		if (exception instanceof Error) {
			throw (Error) exception;
		}
		throw (Exception) exception;
	}
	
	private Object parseResult(Gson gson, Method thisMethod, JsonObject jobject) throws Exception {
		Class<?> returnType = thisMethod.getReturnType();
		if (null == returnType) {
			return null;
		} else {
			try {
				// No result element means a null result, a Thread result or a void method, and all
				// three return null.
				if (null == jobject.get(RESULT_ELEMENT)) {
					return null;
				}
				JsonElement resultElement = jobject.get(RESULT_ELEMENT);
				JsonElement isEmptyElement = jobject.get(IS_EMPTY_ELEMENT);
				// A missing empty flag counts as empty, so plain results and empty collections or
				// maps are read with the generic return type.
				boolean isEmpty = (null != isEmptyElement) ? isEmptyElement.getAsBoolean() : true;
				if (!isEmpty) {
					JsonElement ce = jobject.get(IS_COLLECTION_ELEMENT);
					boolean isCollection = (null != ce) ? ce.getAsBoolean() : false;

					JsonElement me = jobject.get(IS_MAP_ELEMENT);
					boolean isMap = (null != me) ? me.getAsBoolean() : false;

					Type type = null;
					if (isCollection) {
						String elementClass = jobject.get(ELEMENT_CLASS_ELEMENT).getAsString();
						// The declared return class is combined with the sent element class; a
						// method returning List<Object> whose first non-null element is a Foo is
						// read as a List of Foo.
						type = ParameterizedTypeImpl.make(returnType, new Type[] { ClassUtils.getClass(elementClass) }, null);
					} else if (isMap) {
						String keyClass = jobject.get(KEY_CLASS_ELEMENT).getAsString();
						String valueClass = jobject.get(VALUE_CLASS_ELEMENT).getAsString();
						type = ParameterizedTypeImpl.make(returnType, new Type[] { ClassUtils.getClass(keyClass), ClassUtils.getClass(valueClass) }, null);
					} else {
						String message = "Result not expected - not Empty but no collection and no map";
						logger.error(message);
						throw new RuntimeException(message);
					}
					return gson.fromJson(resultElement, type);
				}
				// The generic return type keeps declared type arguments, so a method declared to
				// return a List of Foo still gets Foo elements back.
				return gson.fromJson(resultElement, thisMethod.getGenericReturnType());
			} catch (Exception e) {
				logger.error("Error parsing body result", e);
				throw e;
			}
		}
	}
	
	/**
	 * The class name of the first element that is not null; Object when every element is null.
	 */
	private static String firstElementClass(Collection<?> elements) {
		// A collection holding only nulls yields java.lang.Object, so the receiver reads its
		// elements with Gson's default handling for Object.
		return elements.stream().filter(Objects::nonNull).findFirst()
				.map(e -> e.getClass().getCanonicalName()).orElse(Object.class.getCanonicalName());
	}

	public List<IAdapterLoader> getAdapterLoaders() {
		return adapterLoaders;
	}	
	
	/**
	 * Takes effect only before the Gson instance is first built.
	 */
	public void setAdapterLoaders(List<IAdapterLoader> adapterLoaders) {
		this.adapterLoaders = adapterLoaders;
	}

	protected ApplicationContext getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * Spring calls this while creating the bean, before any call that builds the Gson instance.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
	
}
