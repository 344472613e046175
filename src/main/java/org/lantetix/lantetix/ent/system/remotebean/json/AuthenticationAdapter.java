/*
 * Serializes Spring Security Authentication objects to JSON and back while keeping their runtime
 * class. serialize wraps the object in an envelope, with CLASSNAME holding the class name and DATA
 * holding its fields. deserialize reads that class name, checks that it implements Authentication
 * and rebuilds DATA as that class. Both directions use a fresh Gson from createGsonInstance, which
 * depends on the UserAdapterLoader, so setUserAdapterLoader must be called before either is used.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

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

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

/**
 * The Authentication Adapter.
 */
public final class AuthenticationAdapter implements
        JsonSerializer<Authentication>, JsonDeserializer<Authentication> {

    /**
     * The Constant CLASSNAME.
     */
    private static final String CLASSNAME = "CLASSNAME";

    /**
     * The Constant DATA.
     */
    private static final String DATA = "DATA";

    /**
     * User Adapter Loader.
     */
    private UserAdapterLoader userAdapterLoader;

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gson.JsonSerializer#serialize(java.lang.Object,
     * java.lang.reflect.Type, com.google.gson.JsonSerializationContext)
     */
    @Override
    public JsonElement serialize(final Authentication src,
            final Type type, final JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, src.getClass().getName());
        // The fields are written by a separate Gson built for this call, not by the passed
        // context; dates inside follow the pattern set in createGsonInstance.
        jsonObject.add(DATA, createGsonInstance().toJsonTree(src));
        return jsonObject;
    }

    @Override
    public Authentication deserialize(final JsonElement jsonElement,
            final Type type, final JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (null == jsonObject.get(CLASSNAME)) {
            // Input without the envelope is parsed as plain Authentication JSON.
            return createGsonInstance().fromJson(jsonElement, Authentication.class);
        } else {
            String className = jsonObject.get(CLASSNAME).getAsString();
            // The class is loaded without running its static initializers; an unknown name becomes
            // a JsonParseException.
            Class klass = getObjectClass(className);
            // Any named class that does not implement Authentication is refused before an object
            // is built from DATA.
            if (!Authentication.class.isAssignableFrom(klass)) {
                throw new JsonParseException("Invalid class " + className);
            }
            return (Authentication) createGsonInstance().fromJson(
                    jsonObject.get(DATA), klass);
        }
    }

    /**
     * Gets the object class.
     *
     * @param className the class name
     * @return the object class
     */
    protected Class getObjectClass(final String className) {
        try {
            return Class.forName(className, false, AuthenticationAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    /**
     * Creates the gson instance.
     *
     * @return the gson
     */
    protected Gson createGsonInstance() {
        // Dates are written and read as ISO-style local time followed by a numeric zone offset
        // such as +0100.
        GsonBuilder builder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        // GrantedAuthority is an interface, so it is routed to InterfaceAdapter.
        builder.registerTypeAdapter(GrantedAuthority.class, new InterfaceAdapter());

        // One adapter instance from the loader is registered for every type the loader lists; a
        // null loader makes this throw NullPointerException.
        Object serializer = this.getUserAdapterLoader().getAdapter();
        for (int j = 0; j < this.getUserAdapterLoader().getTypes().length; j++) {
            builder.registerTypeAdapter(this.getUserAdapterLoader().getTypes()[j], serializer);
        }
        return builder.create();
    }

    public UserAdapterLoader getUserAdapterLoader() {
        return userAdapterLoader;
    }

    public void setUserAdapterLoader(UserAdapterLoader userAdapterLoader) {
        this.userAdapterLoader = userAdapterLoader;
    }

}
