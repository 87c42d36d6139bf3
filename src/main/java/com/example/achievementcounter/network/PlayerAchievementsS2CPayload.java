/*
 * Carries one player's UUID, name, total and completed counts and per-advancement rows as a
 * message identified as achievementcounter:player_achievements. The encoder writes the header
 * fields, then an entry count, then six fields per entry; the decoder reads them back in exactly
 * that order, so any field added or reordered must change both lambdas together. The compact
 * constructor makes the entry list an unmodifiable copy on every construction, including after
 * decoding.
 */
package com.example.achievementcounter.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PlayerAchievementsS2CPayload(UUID targetUuid, String targetName, int total, int completed, List<AchievementState> entries) implements class_8710 {
    public static final class_8710.class_9154<PlayerAchievementsS2CPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("achievementcounter", "player_achievements"));

    private static final int STR_MAX = 32000;
    /**
     * Turns null into an empty string and cuts longer text to its first STR_MAX characters, e.g. a
     * 40000-character description is sent as its first 32000; only title and description pass
     * through here.
     */
    private static String trunc(String s) { if (s == null) return ""; return s.length() > STR_MAX ? s.substring(0, STR_MAX) : s; }
    public static final class_9139<class_2540, PlayerAchievementsS2CPayload> CODEC =
            class_9139.method_56437(
                (buf, value) -> {
                    buf.method_10797(value.targetUuid());
                    buf.method_10814(value.targetName());
                    buf.method_10804(value.total());
                    buf.method_10804(value.completed());
                    // The count precedes the entries so the decoder knows how many six-field
                    // groups to read.
                    buf.method_10804(value.entries().size());
                    for (AchievementState s : value.entries()) {
                        buf.method_10814(s.id());
                        buf.method_52964(s.done());
                        buf.method_10814(trunc(s.title()));
                        buf.method_10814(trunc(s.description()));
                        buf.method_10814(s.iconItemId());
                        buf.method_10814(s.frameType());
                    }
                },
                buf -> {
                    UUID uuid = buf.method_10790();
                    String name = buf.method_19772();
                    int total = buf.method_10816();
                    int completed = buf.method_10816();
                    int size = buf.method_10816();
                    List<AchievementState> entries = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        entries.add(new AchievementState(
                                buf.method_19772(), buf.readBoolean(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772()
                        ));
                    }
                    return new PlayerAchievementsS2CPayload(uuid, name, total, completed, entries);
                }
            );

    public PlayerAchievementsS2CPayload {
        // List.copyOf rejects a null list or null elements, and later changes to the caller's list
        // have no effect on the record.
        entries = List.copyOf(entries);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public record AchievementState(String id, boolean done, String title, String description, String iconItemId, String frameType) {}
}
