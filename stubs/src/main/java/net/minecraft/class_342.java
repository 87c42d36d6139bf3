// Stand-in for Minecraft's TextFieldWidget (class_342): one line of typed text with a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    /**
     * Text already longer than the new limit stays uncut, unlike Minecraft's, which trims it.
     */
    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    @Override
    boolean charTyped(char chr) {
        if (text.length() >= maxLength) return false;
        // Adds at the end, with no cursor and no valid-character check as Minecraft's has.
        method_1852(text + chr);
        return true;
    }

    @Override
    void render(class_332 ctx, class_327 textRenderer) {
        class_2561 shown = text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text);
        ctx.method_27535(textRenderer, shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
