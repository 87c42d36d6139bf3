// Stand-in for Minecraft's Formatting (class_124): a colour with its section-sign code.
package net.minecraft;

public enum class_124 {
    field_1060('a');

    public final char code;

    class_124(char code) { this.code = code; }
}
