// Stand-in for Minecraft's ServerPlayerEntity (class_3222): id, name, advancements and messages to it.
package net.minecraft;

import java.util.UUID;
import java.util.function.BiConsumer;

public class class_3222 {
    private final UUID uuid;
    private final String name;
    private final class_2985 advancements = new class_2985();
    private final BiConsumer<class_2561, Boolean> connection;

    public class_3222(UUID uuid, String name, BiConsumer<class_2561, Boolean> connection) {
        this.uuid = uuid;
        this.name = name;
        this.connection = connection;
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_2985 method_14236() { return advancements; }

    /**
     * Passes the message to the constructor's callback rather than sending it over a network
     * connection.
     */
    public void method_7353(class_2561 message, boolean overlay) { connection.accept(message, overlay); }
}
