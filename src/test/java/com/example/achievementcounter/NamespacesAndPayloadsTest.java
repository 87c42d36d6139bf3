/*
 * Checks namespace filtering through the server's saved state, and the wire format of every
 * payload. The first test changes the enabled namespaces and reads the effect off the board and a
 * player's list. The others encode each payload into a buffer with its codec, decode it again and
 * compare what comes back.
 */
package com.example.achievementcounter;

import static com.example.achievementcounter.Game.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload.AchievementState;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.network.RequestPlayerAchievementsC2SPayload;
import com.example.achievementcounter.state.CounterState;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;
import standin.GameHost;

class NamespacesAndPayloadsTest {

    @Test
    void namespacesChangeWhatBoardAndListCountAndMarkDirtyOnlyOnChange() {
        // A mod's own advancement, granted only to Bob, adds a fifth visible one in its own
        // namespace.
        GameHost host = Game.start();
        host.adv("mymod:first", "task", "minecraft:stone", "First Steps", "A mod's own advancement");
        host.grant("Bob", "mymod:first");
        CounterState state = CounterState.get(host.server);
        // There is one state per server: a second get returns the same object.
        assertSame(state, CounterState.get(host.server));

        // Disabling a namespace that was not enabled changes nothing and leaves the state clean.
        // Enabling it marks the state dirty.
        state.disableNamespace("mymod");
        assertFalse(state.isDirty());
        state.enableNamespace("mymod");
        assertTrue(state.isDirty());
        host.key("Y");
        // With only mymod enabled, just First Steps counts: Bob 1/1, Alice 0/1.
        assertEquals(List.of("Bob", "1/1", "Alice", "0/1"), texts(host).subList(1, 5));
        // Hovering row 0 (Bob) and pressing Y opens his list, which also holds only mymod entries.
        host.mouse(400, 40);
        host.key("Y");
        List<String> bob = texts(host);
        assertTrue(bob.containsAll(List.of("1 / 1 completed", "First Steps")));
        assertFalse(bob.contains("Nether"));

        // An empty set counts every namespace again: 4 vanilla plus First Steps makes 5, of which
        // Bob has 4 and Alice 2.
        state.setEnabledNamespaces(Set.of());
        host.key("ESC");
        host.key("Y");
        assertEquals(List.of("Bob", "4/5", "Alice", "2/5"), texts(host).subList(1, 5));
        // fromList drops duplicates.
        assertEquals(List.of("mymod"), CounterState.fromList(List.of("mymod", "mymod")).toList());
        // A new world gives a new server, and so a new state.
        assertNotSame(state, CounterState.get(Game.start().server));
    }

    /**
     * Encodes into a fresh buffer and decodes from the same one, as transmit does but without the
     * registry.
     */
    private static <T> T roundTrip(class_9139<class_2540, T> codec, T value) {
        class_2540 buf = new class_2540();
        codec.encode(buf, value);
        return codec.decode(buf);
    }

    @Test
    void payloadsComeBackEqualThroughTheirCodecs() {
        // Each record must decode equal to what went in, including the lists of summaries and
        // entries.
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        assertEquals(new BoardRequestC2SPayload(), roundTrip(BoardRequestC2SPayload.CODEC, new BoardRequestC2SPayload()));
        var request = new RequestPlayerAchievementsC2SPayload(a);
        assertEquals(request, roundTrip(RequestPlayerAchievementsC2SPayload.CODEC, request));
        var board = new PlayerBoardS2CPayload(List.of(
                new PlayerBoardS2CPayload.PlayerSummary(a, "Alice", 2, 7), new PlayerBoardS2CPayload.PlayerSummary(b, "Bob", 5, 9)));
        assertEquals(board, roundTrip(PlayerBoardS2CPayload.CODEC, board));
        var list = new PlayerAchievementsS2CPayload(b, "Bob", 9, 1, List.of(
                new AchievementState("minecraft:story/root", true, "Minecraft", "The heart", "minecraft:grass_block", "task"),
                new AchievementState("minecraft:end/root", false, "The End", "Or the beginning?", "minecraft:end_stone", "challenge")));
        assertEquals(list, roundTrip(PlayerAchievementsS2CPayload.CODEC, list));
    }

    @Test
    void nullTextsGoAsEmptyAndLongOnesAreCut() {
        // A null title and description, and texts longer than the limit: 32001 and 40000
        // characters.
        var entries = List.of(new AchievementState("x:a", false, null, null, "minecraft:stone", "task"),
                new AchievementState("x:b", true, "t".repeat(32001), "d".repeat(40000), "minecraft:stone", "goal"));
        var decoded = roundTrip(PlayerAchievementsS2CPayload.CODEC,
                new PlayerAchievementsS2CPayload(UUID.randomUUID(), "Bob", 2, 1, entries)).entries();
        // Nulls come back as empty strings, and both long texts come back cut to exactly 32000
        // characters.
        assertEquals("", decoded.get(0).title());
        assertEquals("", decoded.get(0).description());
        assertEquals("t".repeat(32000), decoded.get(1).title());
        assertEquals("d".repeat(32000), decoded.get(1).description());
    }
}
