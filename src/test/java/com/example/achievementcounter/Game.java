package com.example.achievementcounter;

import com.example.achievementcounter.client.AchievementCounterClient;
import com.example.achievementcounter.client.gui.PlayerBoardScreen;
import com.example.achievementcounter.service.AdvancementCounter;

import java.util.List;

import standin.GameHost;

/** Starts the host with a fresh world, after putting the mod's static state back as a new run has it. */
final class Game {
    private Game() {}

    /**
     * Four visible advancements, one without display and one recipe unlock; Alice (this client's
     * player) has Minecraft and Nether, Bob has Stone Age, Nether and The End.
     */
    static GameHost start() {
        // Static fields outlive a test in the same JVM, so each start puts them back; a player
        // list or setting left by an earlier test would change what is drawn.
        AchievementCounterClient.hudPlayers.clear();
        AchievementCounterClient.modEnabled = true;
        // Null makes the visible advancements be counted again for this world.
        setStatic(AdvancementCounter.class, "cachedVisible", null);
        setStatic(PlayerBoardScreen.class, "autoRefresh", false);
        setStatic(PlayerBoardScreen.class, "refreshSecs", 5);
        setStatic(PlayerBoardScreen.class, "ticksSince", 0);
        GameHost host = new GameHost();
        host.adv("story/root", "task", "minecraft:grass_block", "Minecraft", "The heart and story of the game");
        host.adv("story/mine_stone", "task", "minecraft:wooden_pickaxe", "Stone Age", "Mine Stone with your new Pickaxe");
        host.adv("nether/root", "goal", "minecraft:red_nether_bricks", "Nether", "Bring summer clothes");
        host.adv("end/root", "challenge", "minecraft:end_stone", "The End", "Or the beginning?");
        // It has no display, so the board does not count it; the recipe unlock below is not
        // counted either, which leaves four.
        host.adv("story/hidden");
        host.adv("recipes/misc/stick", "task", "minecraft:stick", "Stick", "A recipe unlock");
        host.join("Alice");
        host.join("Bob");
        host.grant("Alice", "story/root");
        host.grant("Alice", "nether/root");
        host.grant("Bob", "story/mine_stone");
        host.grant("Bob", "nether/root");
        host.grant("Bob", "end/root");
        return host;
    }

    /** The texts of a newly drawn frame, in drawing order, without their positions. */
    static List<String> texts(GameHost host) {
        // Each drawn line starts with its position and a space, so everything after the first
        // space is the text.
        return host.show().stream().map(line -> line.substring(line.indexOf(' ') + 1)).toList();
    }

    private static void setStatic(Class<?> owner, String field, Object value) {
        try {
            var f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
