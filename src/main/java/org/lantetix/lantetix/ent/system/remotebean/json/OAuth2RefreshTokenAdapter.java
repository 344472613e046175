/*
 * Writes a refresh token with a plain Gson that reflects over its runtime class, so the output
 * carries no class marker. Reading always builds a DefaultOAuth2RefreshToken through the caller's
 * context, whatever type was written.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;

public class OAuth2RefreshTokenAdapter implements JsonSerializer<OAuth2RefreshToken>, JsonDeserializer<OAuth2RefreshToken> {

	@Override
	public JsonElement serialize(OAuth2RefreshToken token, Type type, JsonSerializationContext jsonSerializationContext) {
		// This Gson has no adapters registered, so serializing here does not loop back into this
		// method.
		Gson gson = new Gson();
		return gson.toJsonTree(token).getAsJsonObject();
	}

	@Override
	public OAuth2RefreshToken deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
		// Asks for the concrete class instead of the interface, because Gson cannot instantiate an
		// interface by reflection.
		return jsonDeserializationContext.deserialize(jsonElement.getAsJsonObject(), DefaultOAuth2RefreshToken.class);
	}
	
}
