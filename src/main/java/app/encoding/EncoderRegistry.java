package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each registered type to the encoder that writes its fields.
 */
public final class EncoderRegistry {
    public final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();

    public EncoderRegistry register(Class<?> type, ObjectEncoder<?> encoder) {
        encoders.put(type, encoder);
        return this;
    }
}
