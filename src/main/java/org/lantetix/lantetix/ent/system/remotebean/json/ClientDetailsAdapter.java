/*
 * Serializes OAuth2 ClientDetails objects to JSON and back while keeping their runtime class.
 * serialize writes an envelope whose CLASSNAME holds the class name and DATA holds the object's
 * fields. deserialize loads the named class, checks that it implements ClientDetails and rebuilds
 * DATA as that class; when no class name is present, it parses the whole element as ClientDetails.
 * Every call builds its own Gson through createGsonInstance, which needs no outside setup.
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

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.provider.ClientDetails;

/**
 * The Client Details Adapter.
 */
public final class ClientDetailsAdapter implements
        JsonSerializer<ClientDetails>, JsonDeserializer<ClientDetails> {

    /**
     * The Constant CLASSNAME.
     */
    private static final String CLASSNAME = "CLASSNAME";

    /**
     * The Constant DATA.
     */
    private static final String DATA = "DATA";

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gson.JsonSerializer#serialize(java.lang.Object,
     * java.lang.reflect.Type, com.google.gson.JsonSerializationContext)
     */
    @Override
    public JsonElement serialize(final ClientDetails src,
            final Type type, final JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, src.getClass().getName());
        // The fields are written by a separate Gson built for this call, not by the passed
        // context.
        jsonObject.add(DATA, createGsonInstance().toJsonTree(src));
        return jsonObject;
    }

    @Override
    public ClientDetails deserialize(final JsonElement jsonElement,
            final Type type, final JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (null == jsonObject.get(CLASSNAME)) {
            // Input without the envelope is read directly as ClientDetails.
            return createGsonInstance().fromJson(jsonElement, ClientDetails.class);
        } else {
            String className = jsonObject.get(CLASSNAME).getAsString();
            Class klass = getObjectClass(className);
            // A class that does not implement ClientDetails is refused with JsonParseException
            // before any object is built.
            if (!ClientDetails.class.isAssignableFrom(klass)) {
                throw new JsonParseException("Invalid class " + className);
            }
            return (ClientDetails) createGsonInstance().fromJson(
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
            // The false argument loads the class without initializing it; a missing class is
            // reported as JsonParseException.
            return Class.forName(className, false, ClientDetailsAdapter.class.getClassLoader());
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
        GsonBuilder builder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        
        // GrantedAuthority is an interface, so authorities inside client details are routed to
        // InterfaceAdapter.
        builder.registerTypeAdapter(GrantedAuthority.class, new InterfaceAdapter());

        return builder.create();
    }

}
