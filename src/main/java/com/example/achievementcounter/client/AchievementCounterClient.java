/*
 * Client side: registers the Y and H key bindings, draws a compact leaderboard on the HUD, and
 * routes incoming packets to the open screens. Each client tick first drives PlayerBoardScreen's
 * auto-refresh and then drains queued key presses. H flips modEnabled, while Y moves between no
 * screen, the board and a hovered player's achievements, sending the matching request to the
 * server. Board packets overwrite the static hudPlayers list, which the HUD renderer, the Y
 * handler and any open board screen all read. Achievement packets go to an open compare screen
 * first, and otherwise to the achievements screen, which is created if needed.
 */
package com.example.achievementcounter.client;

import com.example.achievementcounter.AchievementCounterMod;
import com.example.achievementcounter.client.gui.PlayerAchievementsScreen;
import com.example.achievementcounter.client.gui.PlayerBoardScreen;
import com.example.achievementcounter.client.gui.PlayerCompareScreen;
import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.network.RequestPlayerAchievementsC2SPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class AchievementCounterClient implements ClientModInitializer {

    /** Cached leaderboard data for the HUD overlay. */
    public static final List<PlayerBoardS2CPayload.PlayerSummary> hudPlayers = new ArrayList<>();
    /**
     * Gates both the HUD drawing and the Y key, and while it is false, Y presses are consumed and
     * ignored.
     */
    public static boolean modEnabled = true;

    /**
     * Groups both key bindings under one category identified as achievementcounter:main.
     */
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(AchievementCounterMod.MOD_ID, "main"));

    /**
     * Assigned once in onInitializeClient; the tick handler reads them, so they must be registered
     * before that handler is added.
     */
    private static class_304 openKey;
    private static class_304 toggleKey;

    @Override
    public void onInitializeClient() {
        // "Y" — open / close achievement board
        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.achievementcounter.open_board",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                CATEGORY
        ));
        // "H" — toggle HUD on/off
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.achievementcounter.toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                CATEGORY
        ));

        // === HUD overlay ===
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                class_2960.method_60655(AchievementCounterMod.MOD_ID, "leaderboard"),
                (context, tickCounter) -> {
                    class_310 client = class_310.method_1551();
                    // The HUD callback runs every frame and returns early at the first reason not
                    // to draw.
                    if (!modEnabled) return;
                    if (client.field_1724 == null) return;
                    // Don't show HUD when the board or achievements screen is open
                    if (client.field_1755 instanceof PlayerBoardScreen
                            || client.field_1755 instanceof PlayerAchievementsScreen) return;
                    // hudPlayers starts empty and is filled only by the board receiver, so nothing
                    // is drawn until the first board packet arrives.
                    if (hudPlayers.isEmpty()) return;
                    renderHud(client, context);
                }
        );

        // === Key press handling ===
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drive the board's auto-refresh
            PlayerBoardScreen.tickAutoRefreshStatic(client);

            // H — toggle HUD
            while (toggleKey.method_1436()) {
                modEnabled = !modEnabled;
                if (client.field_1724 != null) {
                    // The § codes colour the word in the status message.
                    String state = modEnabled ? "§aEnabled" : "§cDisabled";
                    client.field_1724.method_7353(
                            class_2561.method_43470("[AchievementCounter] HUD " + state), true);
                }
            }

            // Y — open/close
            while (openKey.method_1436()) {
                // continue rather than break, so every queued press is consumed in this tick
                // instead of firing on a later one.
                if (!modEnabled) continue;
                if (client.field_1724 == null) continue;
                // If player achievements screen is open — close it
                if (client.field_1755 instanceof PlayerAchievementsScreen) {
                    // A second Y press while viewing one player's achievements closes it outright,
                    // without returning to the board.
                    client.method_1507(null);
                    continue;
                }
                // If board is open — open the hovered player's achievements, otherwise close board
                if (client.field_1755 instanceof PlayerBoardScreen boardScreen) {
                    // The index is looked up in hudPlayers, which holds the same rows last passed
                    // to the board's setRows; any index out of range closes the board instead.
                    int idx = boardScreen.getHoveredIndex();
                    if (idx >= 0 && idx < hudPlayers.size()) {
                        PlayerBoardS2CPayload.PlayerSummary target = hudPlayers.get(idx);
                        PlayerAchievementsScreen screen = new PlayerAchievementsScreen(target.name());
                        // The screen is opened before the request is sent, so the reply finds it
                        // open and fills it through setEntries rather than building a new one.
                        client.method_1507(screen);
                        ClientPlayNetworking.send(new RequestPlayerAchievementsC2SPayload(target.uuid()));
                    } else {
                        client.method_1507(null);
                    }
                    continue;
                }
                // Open the main board
                client.method_1507(new PlayerBoardScreen());
                // Request fresh data if auto-refresh is off
                if (!PlayerBoardScreen.isAutoRefreshEnabled()) {
                    ClientPlayNetworking.send(new BoardRequestC2SPayload());
                }
            }
        });

        // === Packet receivers ===

        // Server sends board data
        ClientPlayNetworking.registerGlobalReceiver(PlayerBoardS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // The list is final and shared, so it is refilled in place instead of being
                // replaced.
                hudPlayers.clear();
                hudPlayers.addAll(payload.rows());
                // If board screen is open, update it live
                if (client.field_1755 instanceof PlayerBoardScreen boardScreen) {
                    // Updates an open board immediately; a closed board picks up the rows from
                    // hudPlayers only through its own code.
                    boardScreen.setRows(payload.rows());
                }
            });
        });

        // Server sends a specific player's achievements
        ClientPlayNetworking.registerGlobalReceiver(PlayerAchievementsS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // Feed compare screen if open
                if (client.field_1755 instanceof PlayerCompareScreen compareScreen) {
                    // The early return leaves the compare screen in place, so it is not replaced
                    // by an achievements screen.
                    compareScreen.setEntriesB(payload.entries());
                    return;
                }
                // Feed or replace the achievements screen
                if (client.field_1755 instanceof PlayerAchievementsScreen screen) {
                    screen.setEntries(payload.entries(), payload.total(), payload.completed());
                } else {
                    // Reached when the achievements screen was closed before the reply came, so a
                    // late reply reopens the view for that player.
                    PlayerAchievementsScreen screen = new PlayerAchievementsScreen(payload.targetName());
                    screen.setEntries(payload.entries(), payload.total(), payload.completed());
                    client.method_1507(screen);
                }
            });
        });
    }

    // ─── HUD renderer ─────────────────────────────────────────────────────────

    private static void renderHud(class_310 client, class_332 ctx) {
        // The HUD panel is 150 units wide, and each player row is 11 units high.
        final int W       = 150;
        final int lineH   = 11;
        int rows = hudPlayers.size();
        // The 18-unit header, one line per player and 4 units of padding; for example, three
        // players give 18 + 33 + 4 = 55.
        int H = 18 + rows * lineH + 4;

        // The right edge sits 4 units in from the window width; a width of 427 gives x = 427 − 150
        // − 4 = 273.
        int x = client.method_22683().method_4486() - W - 4;
        int y = 30;

        // Background
        ctx.method_25294(x, y, x + W, y + H, 0xAA0A0A1E);        // dark blue-ish
        ctx.method_25294(x, y, x + W, y + 1, 0xFF3399FF);         // accent border top

        ctx.method_27535(client.field_1772,
                class_2561.method_43470("Achievements"), x + 5, y + 5, 0xFF3399FF);

        for (int i = 0; i < rows; i++) {
            PlayerBoardS2CPayload.PlayerSummary p = hudPlayers.get(i);
            // The first row starts 17 below the panel top, just under the title drawn at y + 5.
            int ry = y + 17 + i * lineH;

            // Truncate name
            String name = p.name();
            String score = p.completed() + "/" + p.total();
            // Whatever width the score does not take, minus 14 units of padding, is left for the
            // name.
            int maxNameW = W - client.field_1772.method_1727(score) - 14;
            // Drops one character at a time until the name fits, always keeps at least one
            // character, and adds no ellipsis.
            while (client.field_1772.method_1727(name) > maxNameW && name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }

            ctx.method_27535(client.field_1772, class_2561.method_43470(name), x + 5, ry, 0xFFFFFFFF);
            // The score is right-aligned 4 units from the panel's right edge, whatever its width.
            int scoreX = x + W - client.field_1772.method_1727(score) - 4;
            ctx.method_27535(client.field_1772, class_2561.method_43470(score), scoreX, ry, 0xFF55FF55);
        }
    }
}
