package org.lantetix.lantetix.ent.system.remotebean.json;

import com.agiletec.plugins.jacms.aps.system.services.resource.model.ResourceInterface;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.lantetix.lantetix.aps.system.services.storage.IStorageManager;

/**
 * Writes a resource with its runtime class and its fields, leaving out its storage manager (a
 * service of the node, not data); reads it back as the recorded class, which must fit the declared
 * type.
 */
public class ConcreteResourceSerializerAdapter<T extends ResourceInterface> extends InterfaceAdapter<T> {

    public ConcreteResourceSerializerAdapter() {
        super(true);
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        T resource = super.deserialize(jsonElement, type, jdc);
        this.fillResource(resource);
        return resource;
    }

    /**
     * Hook to give the read resource what the receiving node holds.
     */
    protected void fillResource(T resource) {
        // nothing by default
    }

    @Override
    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(DATE_PATTERN)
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
