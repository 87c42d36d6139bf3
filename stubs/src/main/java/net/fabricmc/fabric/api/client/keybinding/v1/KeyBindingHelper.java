// Stand-in for Fabric API's KeyBindingHelper: the registered key bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> keyBindings = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Fabric rejects a repeated translation key; this adds any.
        keyBindings.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> keyBindings() { return List.copyOf(keyBindings); }
}
