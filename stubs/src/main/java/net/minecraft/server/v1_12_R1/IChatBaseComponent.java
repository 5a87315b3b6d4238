// Stand-in for the 1.12.2 server's internals (see README): chat text, read from its JSON form by gson.
package net.minecraft.server.v1_12_R1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class IChatBaseComponent {
    private final String text;

    private IChatBaseComponent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class ChatSerializer {
        /** Parses a JSON string, or an object with a "text" field. */
        public static IChatBaseComponent a(String json) {
            JsonElement element = JsonParser.parseString(json);
            // Only "text" is read; the real serializer also reads nested "extra" parts.
            return new IChatBaseComponent(element.isJsonObject() ? element.getAsJsonObject().get("text").getAsString() : element.getAsString());
        }
    }
}
