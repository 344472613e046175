package org.lantetix.lantetix.ent.system.remotebean.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Base64;
import java.util.Random;

import org.lantetix.lantetix.ent.util.EntFileTextReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Serialize an InputStream to a base64 string and deserialize an InputStream from a
 *  base64 string.
 * 
 */
public class InputStreamAdapter implements JsonSerializer<InputStream>, JsonDeserializer<InputStream> {

    private static final Logger logger = LoggerFactory.getLogger(InputStreamAdapter.class);
    /**
     * Gson invokes this call-back method during serialization when it encounters a field of the
     * specified type.
     *
     * @param is
     *            the stream that needs to be converted to Json.
     * @param type
     *            the actual type (fully genericized version) of the source object.
     * @return a JsonElement holding the base64 content of the stream.
     */
    @Override
    public JsonElement serialize(InputStream is, Type type, JsonSerializationContext jsc) {
        // A null stream yields null instead of an element.
        if (null == is) {
            return null;
        }
        File tempFile = null;
        try {
            // The stream is copied to a temp file, then read back whole. Content is held in memory
            // twice: as bytes and as base64 text, which is about 4/3 larger (3 bytes become 4
            // characters). The file name is the current milliseconds plus a random 0 to 99 offset.
            tempFile = EntFileTextReader.createTempFile(String.valueOf((System.currentTimeMillis() + new Random().nextInt(100))), is);
            byte[] bytes = EntFileTextReader.fileToByteArray(tempFile);
            return new JsonPrimitive(Base64.getEncoder().encodeToString(bytes));
        } catch (IOException t) {
            throw new RuntimeException("error serialising inputstream", t);
        } finally {
            // The temp file is removed on success and on failure; a failed delete is only logged.
            if (null != tempFile) {
                boolean deleted = tempFile.delete();
                if (!deleted) {
                    logger.warn("Failed to delete temp file {}", tempFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param jsonElement
     *            The Json data being deserialized
     * @param type
     *            The type of the Object to deserialize to
     * @throws JsonParseException
     */
    @Override
    public InputStream deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        // Only a Java null is handled here. Any other element must be a string holding standard
        // base64.
        if (null == jsonElement) {
            return null;
        }
        String base64 = jsonElement.getAsString();
        // The basic decoder throws IllegalArgumentException on line breaks or on characters
        // outside the base64 alphabet.
        byte[] bytes = Base64.getDecoder().decode(base64);
        return new ByteArrayInputStream(bytes);
    }

}
