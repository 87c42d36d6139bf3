// Stand-in for Minecraft's DefaultedRegistry (class_7922): ids to values, unknown ids give the default.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId, T defaultValue) {
        this.defaultId = defaultId;
        register(defaultId, defaultValue);
    }

    /**
     * Replaces an id already registered, unlike Minecraft's registries, which reject duplicates.
     */
    public T register(class_2960 id, T value) {
        values.put(id, value);
        ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

    public T method_63535(class_2960 id) { return values.getOrDefault(id, values.get(defaultId)); }
}
