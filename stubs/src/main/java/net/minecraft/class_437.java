// Stand-in for Minecraft's Screen (class_437): children, focus, and the base input handling.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public class_310 field_22787;
    public int field_22789, field_22790;
    public class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    public class_437(class_2561 title) {}

    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.render(ctx, field_22793);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public boolean method_25421() { return true; }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.isMouseOver(click.comp_4798(), click.comp_4799())) {
                if (focused != null) focused.setFocused(false);
                focused = child;
                child.setFocused(true);
                child.onClick(click);
                return true;
            }
        }
        return false;
    }

    /**
     * Release, drag and scroll events reach no child here, unlike Minecraft's screens, which
     * forward them.
     */
    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public boolean method_25404(class_11908 input) {
        // Closes on escape without checking method_25421 and passes no other key to the focused
        // child; Minecraft's does both.
        if (input.comp_4795() == 256) {
            field_22787.method_1507(null);
            return true;
        }
        return false;
    }

    public boolean charTyped(char chr) { return focused != null && focused.charTyped(chr); }
}
