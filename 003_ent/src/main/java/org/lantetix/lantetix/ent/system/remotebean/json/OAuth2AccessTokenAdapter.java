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

import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;

/**
 * Writes an access token as {"CLASSNAME": runtime class, "DATA": its fields}; the refresh token
 * inside goes through the OAuth2RefreshTokenAdapter. Data without a class name is read as a
 * DefaultOAuth2AccessToken.
 */
public class OAuth2AccessTokenAdapter implements JsonSerializer<OAuth2AccessToken>, JsonDeserializer<OAuth2AccessToken> {

    private static final String CLASSNAME = "CLASSNAME";
    private static final String DATA = "DATA";

    @Override
    public JsonElement serialize(OAuth2AccessToken token, Type type, JsonSerializationContext jsc) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, token.getClass().getName());
        jsonObject.add(DATA, this.createGsonInstance().toJsonTree(token));
        return jsonObject;
    }

    @Override
    public OAuth2AccessToken deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (null == jsonObject.get(CLASSNAME)) {
            return this.createGsonInstance().fromJson(jsonObject, DefaultOAuth2AccessToken.class);
        }
        String className = jsonObject.get(CLASSNAME).getAsString();
        Class klass;
        try {
            klass = Class.forName(className, false, OAuth2AccessTokenAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
        if (!OAuth2AccessToken.class.isAssignableFrom(klass)) {
            throw new JsonParseException("Invalid class " + className);
        }
        return (OAuth2AccessToken) this.createGsonInstance().fromJson(jsonObject.get(DATA), klass);
    }

    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(InterfaceAdapter.DATE_PATTERN)
                .registerTypeAdapter(OAuth2RefreshToken.class, new OAuth2RefreshTokenAdapter())
                .create();
    }

}
