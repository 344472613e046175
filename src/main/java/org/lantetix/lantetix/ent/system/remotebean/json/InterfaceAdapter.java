/*
 * Gson serializer and deserializer that wraps each value in an object holding its runtime class
 * name under key C and its data under key D. This lets a field declared as an interface or
 * abstract type be rebuilt as its concrete class. On read, the named class is loaded without
 * initialising it and must be assignable to the declared type. The data is handled either by the
 * calling Gson context or by a fresh Gson with a fixed date format.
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    protected static final String CLASSNAME = "C";
    private static final String DATA = "D";
    /**
     * When true, the data goes through a new Gson on each call instead of the context, so adapters
     * registered on the calling Gson do not apply to the nested data.
     */
    private boolean useCustomGson;

    public InterfaceAdapter() {
    }

    public InterfaceAdapter(boolean useCustomGson) {
        this.useCustomGson = useCustomGson;
    }

    public JsonElement serialize(T src, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, src.getClass().getName());
        if (useCustomGson) {
            jsonObject.add(DATA, createGsonInstance().toJsonTree(src));
        } else {
            jsonObject.add(DATA, jsonSerializationContext.serialize(src));
        }
        return jsonObject;
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String className = jsonObject.get(CLASSNAME).getAsString();
        Class klass = getObjectClass(className);
        Class<?> declaredType = TypeToken.get(type).getRawType();
        // Rejects a C that names a class outside the declared type, for example a String class
        // name for a field declared as Number.
        if (!declaredType.isAssignableFrom(klass)) {
            throw new JsonParseException("Class " + className + " is not compatible with " + declaredType.getName());
        }
        if (useCustomGson) {
            return (T) createGsonInstance().fromJson(jsonObject.get(DATA), klass);
        } else {
            return jsonDeserializationContext.deserialize(jsonObject.get(DATA), klass);
        }
    }

    protected Class getObjectClass(String className) {
        try {
            return Class.forName(className, false, InterfaceAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    protected Gson createGsonInstance(){
        return new GsonBuilder().setDateFormat(DATE_PATTERN).create();
    }
}
