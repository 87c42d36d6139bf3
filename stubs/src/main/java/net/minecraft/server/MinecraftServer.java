// Stand-in for Minecraft's MinecraftServer: its task queue, players, advancements and overworld.
package net.minecraft.server;

import java.util.concurrent.Executor;

import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final Executor serverThread;
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    private class_3218 overworld;

    public MinecraftServer(Executor serverThread) { this.serverThread = serverThread; }

    public void execute(Runnable task) { serverThread.execute(task); }

    public class_3324 method_3760() { return playerManager; }

    public class_2989 method_3851() { return advancementLoader; }

    /**
     * Gives null until createWorlds runs; Minecraft's makes its worlds itself while starting.
     */
    public class_3218 method_30002() { return overworld; }

    public void createWorlds() { overworld = new class_3218(); }
}
