// Stand-in for Fabric API's ClientPlayNetworking: client-side payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();
    /** Set by the host while the client is connected: carries a decoded payload to the server. */
    public static Consumer<class_8710> connection;

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(id.comp_2242(), handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        // Checks server receivers directly, not the channels the server announced, as Fabric does.
        return connection != null && ServerPlayNetworking.hasReceiver(id.comp_2242());
    }

    public static void send(class_8710 payload) {
        if (connection == null) throw new IllegalStateException("Cannot send packets when not in game");
        connection.accept(PayloadTypeRegistry.playC2S().transmit(payload));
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
     * Fabric's context also gives the player and a response sender.
     */
    public record Context(class_310 client) {}
}
