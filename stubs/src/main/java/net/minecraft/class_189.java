// Stand-in for Minecraft's AdvancementFrame (class_189).
package net.minecraft;

import java.util.Locale;

public enum class_189 {
    TASK, CHALLENGE, GOAL;

    public String method_15434() { return name().toLowerCase(Locale.ROOT); }
}
