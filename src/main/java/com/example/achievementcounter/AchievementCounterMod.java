/*
 * Registers the mod's four network payload types and the server-side handlers that answer the two
 * client requests. The board request is answered with a summary built by AdvancementCounter from
 * the shared CounterState. The per-player request is answered with one online player's
 * advancements. Both handlers queue their work with server.execute and send the reply only to the
 * player who asked. Joining players get a chat greeting, and server start is logged.
 */
package com.example.achievementcounter;

import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.network.RequestPlayerAchievementsC2SPayload;
import com.example.achievementcounter.service.AdvancementCounter;
import com.example.achievementcounter.state.CounterState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchievementCounterMod implements ModInitializer {

    /**
     * Also used on the client as the namespace for the key category and the HUD element
     * identifiers, so renaming it changes those identifiers too.
     */
    public static final String MOD_ID = "achievementcounter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Register payload types
        PayloadTypeRegistry.playC2S().register(BoardRequestC2SPayload.ID, BoardRequestC2SPayload.CODEC);
        // Both directions must be registered with the same ID and CODEC the client uses, or the
        // packets cannot be encoded or decoded.
        PayloadTypeRegistry.playC2S().register(RequestPlayerAchievementsC2SPayload.ID, RequestPlayerAchievementsC2SPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerBoardS2CPayload.ID, PlayerBoardS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerAchievementsS2CPayload.ID, PlayerAchievementsS2CPayload.CODEC);

        // Handle BoardRequest — client asks server for current board
        ServerPlayNetworking.registerGlobalReceiver(BoardRequestC2SPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            MinecraftServer server = context.server();
            // The lookup, the board building and the send run as a queued server task rather than
            // directly inside the packet callback.
            server.execute(() -> {
                // The state is fetched fresh on every request, so the reply reflects progress at
                // the moment the task runs.
                CounterState state = CounterState.get(server);
                PlayerBoardS2CPayload response = AdvancementCounter.buildBoard(server, state);
                ServerPlayNetworking.send(player, response);
            });
        });

        // Handle PlayerAchievements request — client asks to view player X's advancements
        ServerPlayNetworking.registerGlobalReceiver(RequestPlayerAchievementsC2SPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            MinecraftServer server = context.server();
            server.execute(() -> {
                // Resolves the UUID the client sent to a connected player.
                class_3222 target = server.method_3760().method_14602(payload.targetUuid());
                // An offline target gets no reply at all, so the client's achievements screen
                // keeps showing its "Loading..." text.
                if (target == null) return; // target offline
                CounterState state = CounterState.get(server);
                PlayerAchievementsS2CPayload response = AdvancementCounter.buildPlayerAchievements(server, target, state);
                ServerPlayNetworking.send(player, response);
            });
        });

        // Notify players on join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // handler.field_14140 is the joining player, and the greeting is sent to that player
            // alone.
            server.execute(() -> {
                class_3222 player = handler.field_14140;
                var msg = class_2561.method_43470(
                        "[Achievement Counter] Mod loaded! Press Y to open.")
                        .method_27692(class_124.field_1060);
                player.method_7353(msg, false);
            });
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            LOGGER.info("[Achievement Counter] Server started, mod ready.");
        });
    }
}
