/*
 * Reads a whole stream as UTF-8 text and parses it as one JSON object; text that is not an object
 * throws JSONException.
 */
package com.cyvotia.app428557.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil
{    
    /**
     * Parse a JSON object from a stream.
     */
    public static final JSONObject parseJson(final InputStream stream) throws IOException, JSONException
    {
        // A null stream reads as an empty string, which JSONObject rejects.
        final String json = StreamUtil.readText(stream, "UTF-8");
        return new JSONObject(json);
    }
}
