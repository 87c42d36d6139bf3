// Stand-in for Minecraft's ButtonWidget (class_4185): a labelled box that a left click presses.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
    private final class_2561 message;
    private final Consumer<class_4185> onPress;

    private class_4185(class_2561 message, Consumer<class_4185> onPress, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7845 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_7845(message, onPress);
    }

    @Override
    void onClick(class_11909 click) {
        // Plays no click sound, unlike Minecraft's buttons.
        if (click.method_74245() == 0) onPress.accept(this);
    }

    @Override
    void render(class_332 ctx, class_327 textRenderer) {
        // Draws only the label, without the background Minecraft's button draws.
        ctx.method_27534(textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static class class_7845 {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private int x, y, width = 150, height = 20;

        private class_7845(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7845 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(message, onPress, x, y, width, height); }
    }
}
