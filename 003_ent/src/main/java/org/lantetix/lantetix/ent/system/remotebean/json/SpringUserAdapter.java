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
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Gson adapter for Spring Security users: {"CLASSNAME": runtime class, "DATA": its fields}, the
 * granted authorities with their own classes.
 */
public class SpringUserAdapter<T extends UserDetails> implements JsonSerializer<T>, JsonDeserializer<T> {

    private static final String CLASSNAME = "CLASSNAME";
    private static final String DATA = "DATA";

    @Override
    public JsonElement serialize(T user, Type type, JsonSerializationContext jsc) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, user.getClass().getName());
        jsonObject.add(DATA, this.createGsonInstance().toJsonTree(user));
        return jsonObject;
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String className = jsonObject.get(CLASSNAME).getAsString();
        Class klass;
        try {
            klass = Class.forName(className, false, SpringUserAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
        if (!UserDetails.class.isAssignableFrom(klass)) {
            throw new JsonParseException("Class '" + className + "' is not a " + UserDetails.class.getName());
        }
        return (T) this.createGsonInstance().fromJson(jsonObject.get(DATA), klass);
    }

    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(InterfaceAdapter.DATE_PATTERN)
                .registerTypeAdapter(GrantedAuthority.class, new InterfaceAdapter<>())
                .create();
    }

}
