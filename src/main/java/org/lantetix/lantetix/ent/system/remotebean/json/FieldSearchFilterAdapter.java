/*
 * Converts FieldSearchFilter objects, subclasses included, to and from a JSON envelope. The
 * envelope holds the concrete class name under "F", a value-kind code under "T" and the filter's
 * own Gson tree under "D". serialize takes the code from getFilterType. deserialize loads the
 * named class, checks that it is a FieldSearchFilter and rebuilds it with createGsonInstance.
 * parseValues then turns the values back into Date or BigDecimal through reflective setters. An
 * exception in either direction is thrown as a JsonParseException.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.util.DateConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An utility class for serialize and deserialize a  {@link FieldSearchFilter}
 * instance into its JSON representation. Through this class we can convert JSON
 * strings back into the original FieldSearchFilter instances.
 * 
 */
public class FieldSearchFilterAdapter<T extends FieldSearchFilter> implements JsonSerializer<T>, JsonDeserializer<T> {
	
	private static final Logger logger =  LoggerFactory.getLogger(FieldSearchFilterAdapter.class);	
	
	/**
	 * Value-kind codes written under "T"; on reading, only DATE_TYPE and NUMBER_TYPE cause any
	 * conversion.
	 */
	public static final int TEXT_TYPE = 0;
	public static final int NUMBER_TYPE = 1;
	public static final int DATE_TYPE = 2;
	
	/**
	 * Both the Gson date format and extractValue use this pattern, so a date written as text
	 * parses back the same way.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

	private static final String CLASSNAME = "F";
	private static final String DATA = "D";
	private static final String TYPE = "T";
	
	public FieldSearchFilterAdapter() {
		super();
	}
	
	@Override
	public JsonElement serialize(T filter, Type type, JsonSerializationContext jsc) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty(CLASSNAME, filter.getClass().getName());
			int typeCode = this.getFilterType(filter);
			jsonObject.addProperty(TYPE, typeCode);
			// The base createGsonInstance registers no adapters, so this tree comes from plain
			// reflection over the runtime class and does not call back into this serializer.
			jsonObject.add(DATA, createGsonInstance().toJsonTree(filter));
		} catch (Exception e) {
			throw new JsonParseException(e);
		}
		return jsonObject;
	}
	
	@Override
	public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
		try {
			JsonObject jobject = jsonElement.getAsJsonObject();
			String className = jobject.get(CLASSNAME).getAsString();
			int typeCode = jobject.get(TYPE).getAsInt();
			// The class is loaded without its static initializers running, so it is checked
			// against FieldSearchFilter before any of its code runs.
			Class klass = Class.forName(className, false, FieldSearchFilterAdapter.class.getClassLoader());
			if (!FieldSearchFilter.class.isAssignableFrom(klass)) {
				throw new JsonParseException("Class '" + className + "' is not a " + FieldSearchFilter.class.getName());
			}
			T filter = (T) createGsonInstance().fromJson(jobject.get(DATA), klass);
			this.parseValues(filter, typeCode);
			return filter;
		} catch (Exception e) {
			throw new JsonParseException(e);
		}
	}
	
	/**
	 * Looks at value, then start, then end, then the first allowed value, and uses the first one
	 * that is not null. For example, a null value with a Date start gives DATE_TYPE, and an
	 * Integer first allowed value gives NUMBER_TYPE. No source at all, or any other object type,
	 * gives TEXT_TYPE.
	 */
	private int getFilterType(T filter) {
		Object obj = null;
		if (null != filter.getValue()) {
			obj = filter.getValue();
		} else if (null != filter.getStart()) {
			obj = filter.getStart();
		} else if (null != filter.getEnd()) {
			obj = filter.getEnd();
		} else if (null != filter.getAllowedValues() && filter.getAllowedValues().size()>0) {
			obj = filter.getAllowedValues().get(0);
		}
		if (null != obj) {
			if (obj instanceof Date) {
				return DATE_TYPE;
			} else if (obj instanceof Number) {
				return NUMBER_TYPE;
			}
		}
		return TEXT_TYPE;
	}
	
	/**
	 * Converts the deserialized date and numeric values back into Date and BigDecimal instances
	 */
	private void parseValues(T filter, int typeCode) throws Exception {
		// Uses the same order as getFilterType. A non-null value is the only thing converted;
		// otherwise start, end and every allowed value are converted. TEXT_TYPE leaves the filter
		// as Gson built it.
		if (typeCode==DATE_TYPE||typeCode==NUMBER_TYPE) {
			if (null != filter.getValue()) {
				Object newValue = this.extractValue(filter.getValue(), typeCode);
				this.invokeSetter(filter, "setValue", newValue);
			} else {
				if (null != filter.getStart()) {
					Object newValue = this.extractValue(filter.getStart(), typeCode);
					this.invokeSetter(filter, "setStart", newValue);
				}
				if (null != filter.getEnd()) {
					Object newValue = this.extractValue(filter.getEnd(), typeCode);
					this.invokeSetter(filter, "setEnd", newValue);
				}
				if (null != filter.getAllowedValues()) {
					List<Object> newList = new ArrayList<>();
					for (int i = 0; i < filter.getAllowedValues().size(); i++) {
						Object value = filter.getAllowedValues().get(i);
						Object newValue = this.extractValue(value, typeCode);
						newList.add(newValue);
					}
					this.invokeSetter(filter, "setAllowedValues", newList, List.class);
				}
			}
		}
	}
	
	/**
	 * Works from toString(). A date text in DATE_PATTERN becomes a Date, and a number that Gson
	 * read back as 10.0 becomes BigDecimal "10.0".
	 */
	private Object extractValue(Object oldValue, int typeCode) {
		if (typeCode==DATE_TYPE) {
			String strDate = oldValue.toString();
			return DateConverter.parseDate(strDate, DATE_PATTERN);
		} else {
			return new BigDecimal(oldValue.toString());
		}
	}
	
	private void invokeSetter(T filter, String methodName, Object object) throws Exception {
		this.invokeSetter(filter, methodName, object, Object.class);
	}
	
	/**
	 * Finds the setter on FieldSearchFilter itself, not on the subclass, and forces access so that
	 * non-public setters also work. A missing method raises NoSuchMethodException, which
	 * deserialize wraps.
	 */
	private void invokeSetter(T filter, String methodName, Object object, Class type) throws Exception {
		Method setter = FieldSearchFilter.class.getDeclaredMethod(methodName, type);
		setter.setAccessible(true);
		setter.invoke(filter, object);
	}

	/**
	 * Method to create the Gson instance
	 *
	 * @return the Gson instance
	 */
	protected Gson createGsonInstance() {
		return new GsonBuilder().setDateFormat(DATE_PATTERN).create();
	}
	
}
