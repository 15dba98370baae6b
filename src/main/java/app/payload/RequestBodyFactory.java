package app.payload;

import java.nio.charset.StandardCharsets;

import interfaces.RequestPayload;

/**
 * Builds data-bus request payloads.
 */
public final class RequestBodyFactory {
    private RequestBodyFactory() {
    }

    /** A payload carrying the JSON text as UTF-8 bytes. */
    public static RequestPayload fromJson(String json) {
        final byte[] data = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        return new RequestPayload() {
            @Override
            public byte[] getData() {
                return data;
            }
        };
    }
}
