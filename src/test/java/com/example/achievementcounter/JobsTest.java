/*
 * Drives the whole mod through the host the way a player would: key presses, mouse moves, clicks,
 * drags, typed text and ticks go in, and each test reads back the texts of the next drawn frame,
 * the host's output lines or the open screen. Every test begins with Game.start(), which resets
 * the mod's static state and builds the same world of four visible advancements with Alice and
 * Bob, so no test depends on another having run first. Positions come from the fixed layout of the
 * 640 x 360 window, so a change to the screens' geometry must move these constants too.
 */
package com.example.achievementcounter;

import static com.example.achievementcounter.Game.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.achievementcounter.client.AchievementCounterClient;
import com.example.achievementcounter.client.gui.PlayerAchievementsScreen;
import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.network.RequestPlayerAchievementsC2SPayload;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;
import standin.GameHost;

/** Each job of the mod, from typed input through the host. */
class JobsTest {
    // Layout on the 640 x 360 window: board rows start at y 30, 20 px each; a player's list has its
    // tabs at y 48-66, the search field at y 70-84 and the Compare button at x 488-568, y 14-26.
    private static final int ROW_X = 400, TAB_Y = 55, SEARCH_X = 100, SEARCH_Y = 77;

    /**
     * Gives the middle of a board row so a click or hover lands inside it: row 0 gives 40, within
     * 30-50, and row 2 gives 80, within 70-90.
     */
    private static int rowY(int row) { return 40 + 20 * row; }

    /**
     * Slices from the first copy of first through the last copy of last. lastIndexOf matters when
     * the end text repeats, as with "0/4" for both Carol and Dave, where indexOf would stop at
     * Carol's. A missing start text gives -1, so subList throws and the test fails.
     */
    private static List<String> between(List<String> texts, String first, String last) {
        return texts.subList(texts.indexOf(first), texts.lastIndexOf(last) + 1);
    }

    @Test
    void loadRegistersBothEntrypointsPayloadsAndGreets() {
        GameHost host = Game.start();
        // The main entrypoint must come first, then the client one.
        List<Object> entrypoints = GameHost.entrypoints();
        assertEquals(2, entrypoints.size());
        assertInstanceOf(AchievementCounterMod.class, entrypoints.get(0));
        assertInstanceOf(AchievementCounterClient.class, entrypoints.get(1));

        List<class_8710> toServer = List.of(new BoardRequestC2SPayload(), new RequestPlayerAchievementsC2SPayload(UUID.randomUUID()));
        List<class_8710> toClient = List.of(new PlayerBoardS2CPayload(List.of()),
                new PlayerAchievementsS2CPayload(UUID.randomUUID(), "Bob", 0, 0, List.of()));
        // Each payload must pass its own direction's codec and be refused by the other, so every
        // type is registered for one direction only. The stub registry throws
        // IllegalArgumentException for an id it does not know.
        for (class_8710 payload : toServer) {
            PayloadTypeRegistry.playC2S().transmit(payload);
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().transmit(payload));
        }
        for (class_8710 payload : toClient) {
            PayloadTypeRegistry.playS2C().transmit(payload);
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playC2S().transmit(payload));
        }

        // The greeting must reach both connected players: this client's own chat and Bob's.
        String greeting = "§a[Achievement Counter] Mod loaded! Press Y to open.";
        assertTrue(host.output.contains("[chat] " + greeting));
        assertTrue(host.output.contains("[chat to Bob] " + greeting));
    }

    @Test
    void boardCountsVisibleAdvancementsHighestFirstTiesInJoinOrder() {
        GameHost host = Game.start();
        host.join("Carol");
        host.join("Dave");
        // Y opens the board. The visible total leaves out story/hidden, which has no display, and
        // the recipe unlock, so Bob has 3 of 4 and Alice 2. Carol and Dave tie at 0 and keep their
        // join order.
        host.key("Y");
        assertEquals(List.of("Bob", "3/4", "Alice", "2/4", "Carol", "0/4", "Dave", "0/4"),
                between(texts(host), "Bob", "0/4"));
        // The HUD's list is filled from the same board reply, in the same order.
        assertEquals(List.of("Bob", "Alice", "Carol", "Dave"),
                AchievementCounterClient.hudPlayers.stream().map(PlayerBoardS2CPayload.PlayerSummary::name).toList());

        // a new advancement changes the count, so the next board counts it
        host.adv("story/smelt_iron", "task", "minecraft:iron_ingot", "Acquire Hardware", "Smelt an Iron Ingot");
        host.grant("Dave", "story/smelt_iron");
        // The first Y closes the board still open, and the second opens a fresh one. Its total of
        // 5 shows the visible count was taken again, and Dave's 1 now puts him above Carol, though
        // he joined later.
        host.key("Y");
        host.key("Y");
        assertEquals(List.of("Bob", "3/5", "Alice", "2/5", "Dave", "1/5", "Carol", "0/5"),
                between(texts(host), "Bob", "0/5"));
    }

    @Test
    void playerListOpensFromHoveredRowClickOrReplySortedByTitle() {
        GameHost host = Game.start();
        host.key("Y");
        // Hovering Alice's row (row 1) and pressing Y opens her list instead of closing the board.
        host.mouse(ROW_X, rowY(1));
        host.key("Y");
        List<String> alice = texts(host);
        assertTrue(alice.containsAll(List.of("Alice — Achievements", "2 / 4 completed", "✓ Completed (2)", "✗ Not done (2)")));
        // The completed tab shows each entry as icon, title and description, sorted by title:
        // Minecraft before Nether.
        assertEquals(List.of("[minecraft:grass_block]", "Minecraft", "The heart and story of the game",
                        "[minecraft:red_nether_bricks]", "Nether", "Bring summer clothes"),
                between(alice, "[minecraft:grass_block]", "Bring summer clothes"));

        host.key("ESC");
        host.key("Y");
        // A left click on row 0, Bob's, opens his list without a key press.
        host.click(ROW_X, rowY(0), 0);
        List<String> bob = texts(host);
        assertTrue(bob.contains("3 / 4 completed"));
        // Bob's titles come in alphabetical order, not in the order they were granted (Stone Age,
        // Nether, The End).
        assertEquals(List.of("Nether", "Stone Age", "The End"),
                bob.stream().filter(List.of("Nether", "Stone Age", "The End")::contains).toList());

        host.key("ESC");
        // Bob joined second, so his id is the second entry in the server's player list. A request
        // sent straight from the client, with no screen open, must still open his list once the
        // reply arrives a tick later.
        UUID bobId = host.server.method_3760().method_14571().get(1).method_5667();
        ClientPlayNetworking.send(new RequestPlayerAchievementsC2SPayload(bobId));
        host.tick(1);
        assertTrue(texts(host).contains("Bob — Achievements"));
    }

    @Test
    void playerWhoHasLeftGetsNoReply() {
        GameHost host = Game.start();
        host.join("Carol");
        host.key("Y");
        host.leave("Carol");
        // Carol has left, but her row is still on the board drawn before. Clicking it opens her
        // list, which stays on Loading... after 5 ticks because no reply comes for a player who is
        // gone.
        host.click(ROW_X, rowY(2), 0);
        host.tick(5);
        List<String> texts = texts(host);
        assertTrue(texts.containsAll(List.of("Carol — Achievements", "Loading...")));
    }

    @Test
    void listTabsSearchAndYClose() {
        GameHost host = Game.start();
        host.key("Y");
        host.click(ROW_X, rowY(0), 0);
        // On Bob's list the tab at x 400 is the not-done tab: it shows Minecraft, which he lacks,
        // and hides Nether, which he has.
        host.click(400, TAB_Y, 0);
        assertTrue(texts(host).contains("Minecraft"));
        assertFalse(texts(host).contains("Nether"));

        // Back on the completed tab, the search field is focused and typed into. "END" finds "The
        // End", so matching ignores case.
        host.click(200, TAB_Y, 0);
        host.click(SEARCH_X, SEARCH_Y, 0);
        host.type("END");
        List<String> byTitle = texts(host);
        assertTrue(byTitle.contains("The End"));
        assertFalse(byTitle.contains("Nether") || byTitle.contains("Stone Age"));

        // Leaving the tab and coming back empties the search, so all three completed titles and
        // the placeholder show again.
        host.click(400, TAB_Y, 0);
        host.click(200, TAB_Y, 0);
        assertTrue(texts(host).containsAll(List.of("Nether", "Stone Age", "The End", "Search achievements...")));
        host.click(SEARCH_X, SEARCH_Y, 0);
        // Search also covers descriptions: "Clothes" finds Nether through "Bring summer clothes".
        host.type("Clothes");
        List<String> byDescription = texts(host);
        assertTrue(byDescription.contains("Nether"));
        assertFalse(byDescription.contains("The End") || byDescription.contains("Stone Age"));

        // While the search field has focus, Y goes into the field and the list stays open. When
        // the list is reopened without focusing the field, Y closes the screen entirely.
        host.key("Y");
        assertInstanceOf(PlayerAchievementsScreen.class, host.client.field_1755);
        host.key("ESC");
        host.key("Y");
        host.click(ROW_X, rowY(0), 0);
        host.key("Y");
        assertNull(host.client.field_1755);
    }

    @Test
    void compareListsWhatEachHasAndBothHave() {
        GameHost host = Game.start();
        host.key("Y");
        // On Alice's list, the Compare button lists the board's players. Choosing Bob splits the
        // titles three ways.
        host.click(ROW_X, rowY(1), 0);
        host.click(520, 20, 0);
        assertTrue(texts(host).containsAll(List.of("Select player to compare", "Bob", "Alice")));
        host.click(ROW_X, rowY(0), 0);
        List<String> theyHave = texts(host);
        // Bob has Stone Age and The End, which Alice lacks. Alice alone has Minecraft, and both
        // have Nether. Bob's part shows first.
        assertTrue(theyHave.containsAll(List.of("Bob has (2)", "Alice has (1)", "Both done (1)")));
        assertEquals(List.of("Stone Age", "The End"),
                theyHave.stream().filter(List.of("Minecraft", "Nether", "Stone Age", "The End")::contains).toList());
        // Clicks at x 300 and then x 450 switch to Alice's own titles and then to the shared one.
        host.click(300, 40, 0);
        assertTrue(texts(host).contains("Minecraft"));
        assertFalse(texts(host).contains("Nether"));
        host.click(450, 40, 0);
        assertTrue(texts(host).contains("Nether"));
        assertFalse(texts(host).contains("Minecraft"));

        // Y leaves the comparison for Alice's list, and ESC does the same after a second
        // comparison with Bob.
        host.key("Y");
        assertTrue(texts(host).contains("Alice — Achievements"));
        host.click(520, 20, 0);
        host.click(ROW_X, rowY(0), 0);
        host.key("ESC");
        assertTrue(texts(host).contains("Alice — Achievements"));
    }

    @Test
    void hudShowsBoardDataOutsideBoardAndListAndHToggles() {
        GameHost host = Game.start();
        // Before any board reply the HUD draws nothing.
        assertEquals(List.of(), texts(host));
        host.key("Y");
        // The HUD is hidden while the board or a player's list is open. After ESC it draws its
        // header and the last board's players with their counts.
        assertFalse(texts(host).contains("Achievements"));
        host.click(ROW_X, rowY(0), 0);
        assertFalse(texts(host).contains("Achievements"));
        host.key("ESC");
        assertEquals(List.of("Achievements", "Bob", "3/4", "Alice", "2/4"), texts(host));

        // H turns the HUD off with an action-bar notice and also stops Y from opening the board. A
        // second H brings the HUD back.
        host.key("H");
        assertEquals("[action bar] [AchievementCounter] HUD §cDisabled", host.output.get(host.output.size() - 1));
        assertEquals(List.of(), texts(host));
        host.key("Y");
        assertNull(host.client.field_1755);
        host.key("H");
        assertTrue(host.output.contains("[action bar] [AchievementCounter] HUD §aEnabled"));
        assertTrue(texts(host).contains("Achievements"));
    }

    @Test
    void autoRefreshRequestsAtOnceThenEachIntervalAndSliderEndsSetInterval() {
        GameHost host = Game.start();
        host.key("Y");
        // Alice gains a third advancement after the board was drawn, so only a new request can
        // show it.
        host.grant("Alice", "end/root");
        // Turning auto refresh on requests at once: Alice now ties Bob at 3/4 and comes first,
        // having joined first. Index 0 of the texts is skipped.
        host.click(580, 84, 0);
        List<String> refreshed = texts(host);
        assertEquals(List.of("Alice", "3/4", "Bob", "3/4"), refreshed.subList(1, 5));
        assertTrue(refreshed.containsAll(List.of("Auto: ON", "Next: 5s")));

        host.grant("Alice", "story/mine_stone");
        // With the 5 s interval the next request goes at tick 100: after 99 ticks Alice still
        // shows 3/4, and the hundredth tick brings 4/4.
        host.tick(99);
        assertEquals(List.of("Alice", "3/4"), texts(host).subList(1, 3));
        host.tick(1);
        assertEquals(List.of("Alice", "4/4"), texts(host).subList(1, 3));

        // A click at the slider's left end sets 3 s, and a drag to its right end sets 30 s.
        host.click(423, 95, 0);
        assertTrue(texts(host).contains("3s"));
        host.drag(423, 95, 600, 95);
        assertTrue(texts(host).contains("30s"));
    }
}
