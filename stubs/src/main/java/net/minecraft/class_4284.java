// Stand-in for Minecraft's DataFixTypes (class_4284); the mod passes none.
package net.minecraft;

/**
 * This stub has no constants; Minecraft defines one for each kind of saved data.
 */
public enum class_4284 {
}
