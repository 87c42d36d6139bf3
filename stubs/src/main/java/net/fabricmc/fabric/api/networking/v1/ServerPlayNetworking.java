// Stand-in for Fabric API's ServerPlayNetworking: server-side payload receivers and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();
    /** Set by the host: carries a decoded payload to that player's client. */
    public static BiConsumer<class_3222, class_8710> connection = (player, payload) -> {};

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(id.comp_2242(), handler) == null;
    }

    public static boolean hasReceiver(class_2960 id) { return receivers.containsKey(id); }

    /**
     * Until the host sets connection, payloads are encoded and then dropped; Fabric sends over the
     * player's own connection.
     */
    public static void send(class_3222 player, class_8710 payload) {
        connection.accept(player, PayloadTypeRegistry.playS2C().transmit(payload));
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload, Context context) {
        var handler = (PlayPayloadHandler<class_8710>) receivers.get(payload.method_56479().comp_2242());
        if (handler != null) handler.receive(payload, context);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric's context also offers a response sender.
     */
    public record Context(class_3222 player, MinecraftServer server) {}
}
