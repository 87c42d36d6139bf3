// Stand-in for Minecraft's DrawContext (class_332): records each text, tooltip and item icon drawn, as "x,y text".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Does nothing, unlike Minecraft's, which fills the rectangle with the colour.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {}

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int argb) {
        drawn.add(x + "," + y + " " + text.getString());
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int argb) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, argb);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        method_27535(textRenderer, text, x, y, 0xFFFFFFFF);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(x + "," + y + " [" + class_7923.field_41178.method_10221(stack.method_7909()) + "]");
    }
}
