// Stand-in for Minecraft's ClickableWidget (class_339): a box on a screen that can take the focus.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    private boolean focused;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean method_25370() { return focused; }

    void setFocused(boolean focused) { this.focused = focused; }

    /**
     * This stub has no active or visible check; Minecraft ignores the mouse over inactive or
     * hidden widgets.
     */
    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    void onClick(class_11909 click) {}

    boolean charTyped(char chr) { return false; }

    abstract void render(class_332 ctx, class_327 textRenderer);
}
