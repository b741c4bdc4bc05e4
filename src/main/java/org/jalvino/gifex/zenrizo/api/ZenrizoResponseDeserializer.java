/*
 * Gson deserializer registered for ZenrizoResponse. It reads only the root object's data array and
 * hands each element back to the Gson context, so ZenrizoGif and its nested renditions still go
 * through normal annotated mapping. Every other top-level member of the reply is ignored.
 */
package org.jalvino.gifex.zenrizo.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jalvino.gifex.zenrizo.model.ZenrizoGif;
import org.jalvino.gifex.zenrizo.model.ZenrizoResponse;

/**
 * Builds ZenrizoResponse by hand, so only the data array is read.
 */
public class ZenrizoResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        // Delegates to parseResponse, which callers can also use directly to get a typed result.
        return parseResponse(json, typeOfT, context);
    }

    public ZenrizoResponse parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ZenrizoResponse response = new ZenrizoResponse();

        // A missing data member yields null here, leaving the response's data null. A root that is
        // not a JSON object makes getAsJsonObject throw.
        JsonArray innerArray = json.getAsJsonObject().getAsJsonArray("data");
        // An empty array is treated like a missing one, so data stays null rather than an empty
        // list, and hasData is false in both cases.
        if (innerArray != null && innerArray.size() > 0) {
            ArrayList<ZenrizoGif> elements = new ArrayList<>(innerArray.size());
            for (JsonElement element : innerArray) {
                // Each element goes through the context, so ZenrizoGif keeps its annotated field
                // mapping.
                ZenrizoGif elem = context.deserialize(element, ZenrizoGif.class);
                elements.add(elem);
            }
            response.setData(elements);
        }

        return response;
    }
}
