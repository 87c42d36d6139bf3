/*
 * Carries the board as a list of per-player summary rows under the id achievementcounter:board.
 * The encoder writes the row count and then uuid, name, completed and total for each row; read
 * consumes the same four fields in the same order, so both sides must change together.
 * Construction always stores an unmodifiable copy of the rows.
 */
package com.example.achievementcounter.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PlayerBoardS2CPayload(List<PlayerSummary> rows) implements class_8710 {
    public static final class_8710.class_9154<PlayerBoardS2CPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("achievementcounter", "board"));

    public static final class_9139<class_2540, PlayerBoardS2CPayload> CODEC =
            class_9139.method_56437(
                (buf, value) -> {
                    // Writing the size first lets read know how many rows follow; an empty board
                    // is just a zero count.
                    buf.method_10804(value.rows().size());
                    for (PlayerSummary row : value.rows()) {
                        buf.method_10797(row.uuid());
                        buf.method_10814(row.name());
                        buf.method_10804(row.completed());
                        buf.method_10804(row.total());
                    }
                },
                PlayerBoardS2CPayload::read
            );

    public PlayerBoardS2CPayload {
        // Copying here means rows built by the decoder or by callers cannot be altered through the
        // original list.
        rows = List.copyOf(rows);
    }

    private static PlayerBoardS2CPayload read(class_2540 buf) {
        int size = buf.method_10816();
        List<PlayerSummary> rows = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UUID uuid = buf.method_10790();
            String name = buf.method_19772();
            int completed = buf.method_10816();
            int total = buf.method_10816();
            rows.add(new PlayerSummary(uuid, name, completed, total));
        }
        return new PlayerBoardS2CPayload(rows);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public record PlayerSummary(UUID uuid, String name, int completed, int total) {}
}
