/*
 * Carries a single UUID under the id achievementcounter:request_player_achievements, naming a
 * target player; the codec writes that UUID and decodes it into a new instance.
 */
package com.example.achievementcounter.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestPlayerAchievementsC2SPayload(UUID targetUuid) implements class_8710 {
    public static final class_8710.class_9154<RequestPlayerAchievementsC2SPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("achievementcounter", "request_player_achievements"));

    /**
     * No other field exists, so the encoded form is the UUID alone.
     */
    public static final class_9139<class_2540, RequestPlayerAchievementsC2SPayload> CODEC =
            class_9139.method_56437(
                (buf, value) -> buf.method_10797(value.targetUuid()),
                buf -> new RequestPlayerAchievementsC2SPayload(buf.method_10790())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
