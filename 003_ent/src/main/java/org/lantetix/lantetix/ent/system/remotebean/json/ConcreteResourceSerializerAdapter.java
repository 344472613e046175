package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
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

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;

/**
 * Writes a resource as {"C": runtime class, "D": its fields}, leaving out its storage manager (a
 * service of the node, not data); reads it back as the recorded class, which must fit the declared
 * type.
 */
public class ConcreteResourceSerializerAdapter<T extends ResourceInterface> implements JsonSerializer<T>, JsonDeserializer<T> {

    private static final String CLASSNAME = "C";
    private static final String DATA = "D";

    @Override
    public JsonElement serialize(T resource, Type type, JsonSerializationContext jsc) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, resource.getClass().getName());
        jsonObject.add(DATA, this.createGsonInstance().toJsonTree(resource));
        return jsonObject;
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String className = jsonObject.get(CLASSNAME).getAsString();
        Class klass;
        try {
            klass = Class.forName(className, false, ConcreteResourceSerializerAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
        if (!TypeToken.get(type).getRawType().isAssignableFrom(klass) || !ResourceInterface.class.isAssignableFrom(klass)) {
            throw new JsonParseException("Class " + className + " is not compatible with " + type.getTypeName());
        }
        T resource = (T) this.createGsonInstance().fromJson(jsonObject.get(DATA), klass);
        this.fillResource(resource);
        return resource;
    }

    /**
     * Hook to give the read resource what the receiving node holds.
     */
    protected void fillResource(T resource) {
        // nothing by default
    }

    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(InterfaceAdapter.DATE_PATTERN)
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return IStorageManager.class.isAssignableFrom(f.getDeclaredClass());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
    }

}
