/*
 * Defines a message with no fields, identified as achievementcounter:request_board; the codec
 * writes nothing and decodes a new empty instance, so the id alone carries the meaning, and
 * method_56479 hands that id back.
 */
package com.example.achievementcounter.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record BoardRequestC2SPayload() implements class_8710 {
    public static final class_8710.class_9154<BoardRequestC2SPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("achievementcounter", "request_board"));

    public static final class_9139<class_2540, BoardRequestC2SPayload> CODEC =
            class_9139.method_56437((buf, value) -> {}, buf -> new BoardRequestC2SPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
