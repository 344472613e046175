/*
 * Gson serializer and deserializer for the platform's UserDetails. Each user is wrapped in an
 * object holding the runtime class name under "CLASSNAME" and the user's Gson tree under "DATA".
 * On reading, getObjectClass loads the named class and checks that it implements UserDetails, and
 * the user is then rebuilt from DATA. Both directions build a fresh Gson that registers the entity
 * adapter for profiles. setEntityAdapterLoader must therefore be called first, or
 * createGsonInstance throws a NullPointerException.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.aps.system.services.user.UserDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;
import org.lantetix.lantetix.aps.system.services.userprofile.model.UserProfile;

/**
 * Gson adapter class for {@link UserDetails} objects.
 * 
 * 
 */
public final class UserAdapter implements JsonSerializer<UserDetails>, JsonDeserializer<UserDetails> {
	
	private static final String CLASSNAME = "CLASSNAME";	
	private static final String DATA = "DATA";
	
	private EntityAdapterLoader entityAdapterLoader;
	
	@Override
	public JsonElement serialize(UserDetails src, Type pType, JsonSerializationContext pJSC) {
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty(CLASSNAME, src.getClass().getName());
		jsonObj.add(DATA, this.createGsonInstance().toJsonTree(src));
		return jsonObj;
	}

	@Override
	public UserDetails deserialize(JsonElement pJE, Type pType, JsonDeserializationContext pJDC) throws JsonParseException {
		JsonObject jsonObject = pJE.getAsJsonObject();
		String type = jsonObject.get(CLASSNAME).getAsString();
		Class klass = this.getObjectClass(type);
		return (UserDetails) this.createGsonInstance().fromJson(jsonObject.get(DATA), klass);
	}

	/**
	 * The class is loaded without its static initializers running. A ClassNotFoundException
	 * becomes a JsonParseException carrying only its message, and the not-a-UserDetails exception
	 * leaves as thrown.
	 */
	protected Class getObjectClass(String classTypeName) {
		try {
			Class klass = Class.forName(classTypeName, false, UserAdapter.class.getClassLoader());
			if (!UserDetails.class.isAssignableFrom(klass)) {
				throw new JsonParseException("Class '" + classTypeName + "' is not a " + UserDetails.class.getName());
			}
			return klass;
		} catch (ClassNotFoundException ex) {
			throw new JsonParseException(ex.getMessage());
		}
	}

	protected Gson createGsonInstance() {
		// Shares FieldSearchFilterAdapter's date pattern, so dates inside users use the same text
		// form as dates inside filters.
		final GsonBuilder builder = new GsonBuilder().setDateFormat(FieldSearchFilterAdapter.DATE_PATTERN);
		// One adapter instance is registered for both the interface and the implementation, so a
		// profile field declared as either type goes through the entity adapter.
		Object serializer = this.getEntityAdapterLoader().getAdapter();
		builder.registerTypeAdapter(IUserProfile.class, serializer);
		builder.registerTypeAdapter(UserProfile.class, serializer);
		return builder.create();
	}

	public EntityAdapterLoader getEntityAdapterLoader() {
		return entityAdapterLoader;
	}
	public void setEntityAdapterLoader(EntityAdapterLoader entityAdapterLoader) {
		this.entityAdapterLoader = entityAdapterLoader;
	}
	
}
