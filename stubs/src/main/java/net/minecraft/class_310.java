// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its player, screen and window.
package net.minecraft;

import java.util.concurrent.Executor;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(640, 360);
    private final Executor clientThread;

    public class_310(Executor clientThread) {
        this.clientThread = clientThread;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /**
     * Never calls removed on the screen being replaced, unlike Minecraft's, which does.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    public class_1041 method_22683() { return window; }

    public void execute(Runnable task) { clientThread.execute(task); }
}
