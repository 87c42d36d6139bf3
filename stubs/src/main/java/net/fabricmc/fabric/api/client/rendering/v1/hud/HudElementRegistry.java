// Stand-in for Fabric API's HudElementRegistry: the attached HUD elements, in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    private static final List<HudElement> elements = new ArrayList<>();

    private HudElementRegistry() {}

    /**
     * Ignores both ids and appends, unlike Fabric API, which places the element before beforeId.
     */
    public static void attachElementBefore(class_2960 beforeId, class_2960 id, HudElement element) { elements.add(element); }

    public static List<HudElement> elements() { return List.copyOf(elements); }
}
