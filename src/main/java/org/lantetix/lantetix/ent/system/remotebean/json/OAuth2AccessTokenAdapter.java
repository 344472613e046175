package org.lantetix.lantetix.ent.system.remotebean.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;

/**
 * Writes an access token as its runtime class and its fields; the refresh token inside goes
 * through the OAuth2RefreshTokenAdapter. Data without a class name is read as a
 * DefaultOAuth2AccessToken.
 */
public class OAuth2AccessTokenAdapter extends InterfaceAdapter<OAuth2AccessToken> {

    public OAuth2AccessTokenAdapter() {
        super(true);
    }

    @Override
    public OAuth2AccessToken deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        if (null == jsonElement.getAsJsonObject().get(CLASSNAME)) {
            return this.createGsonInstance().fromJson(jsonElement, DefaultOAuth2AccessToken.class);
        }
        return super.deserialize(jsonElement, type, jdc);
    }

    @Override
    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(DATE_PATTERN)
                .registerTypeAdapter(OAuth2RefreshToken.class, new OAuth2RefreshTokenAdapter())
                .create();
    }

}
