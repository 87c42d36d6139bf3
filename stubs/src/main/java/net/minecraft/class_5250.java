// Stand-in for Minecraft's MutableText (class_5250): literal text with an optional formatting.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String literal;
    private class_124 formatting;

    class_5250(String literal) { this.literal = literal; }

    /**
     * In this stub a second formatting replaces the first; Minecraft merges them into the style.
     */
    public class_5250 method_27692(class_124 formatting) { this.formatting = formatting; return this; }

    public class_124 formatting() { return formatting; }

    @Override public String getString() { return literal; }
}
