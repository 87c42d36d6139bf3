/*
 * Computes advancement progress for players on the server. getVisible filters the server's
 * advancements down to those in enabled namespaces that are not under recipes/ and whose
 * comp_1920().comp_1913() value is present, and every public method counts or lists against that
 * filtered list. buildBoard produces one completed/total row per player from
 * method_3760().method_14571(), buildPlayerAchievements produces per-entry details for one target,
 * and countTotal and countCompleted give the bare numbers. The filtered list lives in static
 * fields shared by all callers, so every method works from the same list until the cache is
 * rebuilt.
 */
package com.example.achievementcounter.service;

import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.state.CounterState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.class_167;
import net.minecraft.class_185;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public final class AdvancementCounter {

    private AdvancementCounter() {}

    /**
     * An entry counts only if its path does not start with recipes/ and comp_1920().comp_1913()
     * holds a value; buildPlayerAchievements relies on that second check when it calls get()
     * unconditionally.
     */
    private static boolean isVisible(class_8779 entry) {
        class_2960 id = entry.comp_1919();
        if (id.method_12832().startsWith("recipes/")) return false; // skip recipe unlocks
        return entry.comp_1920().comp_1913().isPresent();
    }

    // Cache of visible advancements, rebuilt when the advancement count or the enabled namespaces change
    private static List<class_8779> cachedVisible = null;
    /**
     * Starts at -1 so it can never match a real collection size before the first build.
     */
    private static int cachedSize = -1;
    /**
     * Holds the snapshot returned by enabledNamespaces(), which is a copy, so later edits to the
     * state cannot change it in place and the equals check detects them.
     */
    private static Set<String> cachedNamespaces = null;

    private static List<class_8779> getVisible(MinecraftServer server, CounterState state) {
        Collection<class_8779> all = server.method_3851().method_12893();
        Set<String> namespaces = state.enabledNamespaces();
        // Rebuilds on first use, when the advancement count differs from the last build, or when
        // the namespace set differs; otherwise the previous list is returned as-is, e.g. enabling
        // one more namespace with unchanged advancements still triggers a rebuild.
        if (cachedVisible == null || cachedSize != all.size() || !namespaces.equals(cachedNamespaces)) {
            List<class_8779> list = new ArrayList<>();
            for (class_8779 entry : all) {
                if (!state.includes(entry.comp_1919().method_12836())) continue;
                if (isVisible(entry)) list.add(entry);
            }
            cachedVisible = list;
            cachedSize = all.size();
            cachedNamespaces = namespaces;
        }
        return cachedVisible;
    }

    public static PlayerBoardS2CPayload buildBoard(MinecraftServer server, CounterState state) {
        List<class_8779> visible = getVisible(server, state);
        int total = visible.size();

        List<PlayerBoardS2CPayload.PlayerSummary> rows = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            int completed = 0;
            for (class_8779 entry : visible) {
                class_167 progress = player.method_14236().method_12882(entry);
                if (progress.method_740()) completed++;
            }
            rows.add(new PlayerBoardS2CPayload.PlayerSummary(player.method_5667(), player.method_5477().getString(), completed, total));
        }
        // List.sort is stable, so rows with equal completed counts keep the player iteration
        // order; completed values 5, 9, 5 come out as 9, 5, 5.
        rows.sort(Comparator.comparingInt(PlayerBoardS2CPayload.PlayerSummary::completed).reversed());
        return new PlayerBoardS2CPayload(rows);
    }

    public static PlayerAchievementsS2CPayload buildPlayerAchievements(
            MinecraftServer server,
            class_3222 target,
            CounterState state
    ) {
        List<class_8779> visible = getVisible(server, state);
        List<PlayerAchievementsS2CPayload.AchievementState> entries = new ArrayList<>(visible.size());

        for (class_8779 entry : visible) {
            class_167 progress = target.method_14236().method_12882(entry);
            class_185 display = entry.comp_1920().comp_1913().get();
            String title = display.method_811().getString();
            String desc = display.method_817().getString();
            String icon = class_7923.field_41178.method_10221(display.method_821().method_7909()).toString();
            String frameType = display.method_815().method_15434();

            entries.add(new PlayerAchievementsS2CPayload.AchievementState(
                    entry.comp_1919().toString(),
                    progress.method_740(),
                    title,
                    desc,
                    icon,
                    frameType
            ));
        }

        // Sort by title for stable UI ordering
        entries.sort(Comparator.comparing(PlayerAchievementsS2CPayload.AchievementState::title, String.CASE_INSENSITIVE_ORDER));
        // Equals the visible list's size, since exactly one entry is added per visible
        // advancement.
        int total = entries.size();
        int completed = (int) entries.stream().filter(PlayerAchievementsS2CPayload.AchievementState::done).count();
        return new PlayerAchievementsS2CPayload(target.method_5667(), target.method_5477().getString(), total, completed, entries);
    }

    // Helpers for counting visible advancements
    public static int countTotal(MinecraftServer server, CounterState state) {
        return getVisible(server, state).size();
    }

    public static int countCompleted(class_3222 player, MinecraftServer server, CounterState state) {
        int done = 0;
        for (class_8779 entry : getVisible(server, state)) {
            class_167 progress = player.method_14236().method_12882(entry);
            if (progress.method_740()) done++;
        }
        return done;
    }
}
