// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player, shown messages.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_746 {
    private final BiConsumer<class_2561, Boolean> hud;

    public class_746(BiConsumer<class_2561, Boolean> hud) { this.hud = hud; }

    public void method_7353(class_2561 message, boolean overlay) { hud.accept(message, overlay); }
}
