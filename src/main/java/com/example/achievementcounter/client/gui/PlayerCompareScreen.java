/*
 * Compares two players' achievements. Entries for A are given at construction and entries for B
 * arrive later through setEntriesB, and until then only a loading message is shown. Each
 * comparison builds a set of ids one side completed, filters the other side's completed entries
 * against it, and sorts by title without regard to case. Every render rebuilds all three lists for
 * the tab counts and shows one scrolled page of the active tab. Tab clicks and the scroll wheel
 * change activeTab and scrollOffset, which the render clamps, and Y or Escape switches to the
 * stored return screen.
 */
package com.example.achievementcounter.client.gui;

import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Compare screen opened from the PlayerBoardScreen in compare mode.
 * Shows three tabs:
 *   1. Achievements [other] has but [you] don't — sorted alphabetically
 *   2. Achievements [you] have but [other] doesn't — sorted alphabetically
 *   3. Achievements both have completed — sorted alphabetically
 */
public class PlayerCompareScreen extends class_437 {

    /**
     * nameA is the side that the messages call "you", and nameB is the other player, as in the tab
     * labels.
     */
    private final String nameA, nameB;
    private final List<PlayerAchievementsS2CPayload.AchievementState> entriesA;
    /**
     * Filled only by setEntriesB, which clears it first so a repeated call replaces the entries
     * rather than appending to them.
     */
    private final List<PlayerAchievementsS2CPayload.AchievementState> entriesB = new ArrayList<>();
    /**
     * Stays false until setEntriesB runs; an empty B list still counts as loaded.
     */
    private boolean loadedB = false;
    private final class_437 returnScreen;

    /**
     * Only 0 and 1 have their own branches in currentList and in the render; any other value takes
     * the both-done path.
     */
    private int activeTab  = 0; // 0=they have(B), 1=you have(A), 2=both
    /**
     * The wheel handler only keeps this from going below 0; the render clamps it against the list
     * length every frame.
     */
    private int scrollOffset = 0;

    /**
     * Leaves room for a title line at +6 and a description line at +18 in each row.
     */
    private static final int ROW_H   = 36;
    private static final int COL_BG  = 0xEE0A0A1E;
    private static final int COL_HD  = 0xFF16213E;
    private static final int COL_BLU = 0xFF3399FF;
    private static final int COL_HOV = 0xFF0F3460;

    public PlayerCompareScreen(String nameA,
                               String nameB,
                               List<PlayerAchievementsS2CPayload.AchievementState> entriesA,
                               class_437 returnScreen) {
        super(class_2561.method_43470("Compare: " + nameA + " vs " + nameB));
        this.nameA        = nameA;
        this.nameB        = nameB;
        // A copy, so later changes to the caller's list don't affect the comparison; null becomes
        // an empty list, which leaves the A-side tab and the both-done tab empty.
        this.entriesA     = entriesA != null ? List.copyOf(entriesA) : List.of();
        this.returnScreen = returnScreen;
    }

    /**
     * Scrolling goes back to the top because every list changes; a null argument fails in addAll.
     */
    public void setEntriesB(List<PlayerAchievementsS2CPayload.AchievementState> entries) {
        entriesB.clear();
        entriesB.addAll(entries);
        loadedB      = true;
        scrollOffset = 0;
    }

    /**
     * Returns entries B completed whose id A has not completed. Example: A done {a} and B done {a,
     * b} give [b]. Matching uses the id only.
     */
    private List<PlayerAchievementsS2CPayload.AchievementState> theyHaveYouDont() {
        var doneByA = entriesA.stream().filter(PlayerAchievementsS2CPayload.AchievementState::done)
                              .map(PlayerAchievementsS2CPayload.AchievementState::id).collect(Collectors.toSet());
        return entriesB.stream().filter(e -> e.done() && !doneByA.contains(e.id()))
                       .sorted(Comparator.comparing(
                               PlayerAchievementsS2CPayload.AchievementState::title, String.CASE_INSENSITIVE_ORDER))
                       .collect(Collectors.toList());
    }

    /**
     * Mirror of theyHaveYouDont, with A's completed entries checked against B's completed ids.
     */
    private List<PlayerAchievementsS2CPayload.AchievementState> youHaveTheyDont() {
        var doneByB = entriesB.stream().filter(PlayerAchievementsS2CPayload.AchievementState::done)
                              .map(PlayerAchievementsS2CPayload.AchievementState::id).collect(Collectors.toSet());
        return entriesA.stream().filter(e -> e.done() && !doneByB.contains(e.id()))
                       .sorted(Comparator.comparing(
                               PlayerAchievementsS2CPayload.AchievementState::title, String.CASE_INSENSITIVE_ORDER))
                       .collect(Collectors.toList());
    }

    /**
     * Built from A's entries, so the titles and descriptions shown on this tab come from A's copy.
     */
    private List<PlayerAchievementsS2CPayload.AchievementState> bothDone() {
        var doneByB = entriesB.stream().filter(PlayerAchievementsS2CPayload.AchievementState::done)
                              .map(PlayerAchievementsS2CPayload.AchievementState::id).collect(Collectors.toSet());
        return entriesA.stream().filter(e -> e.done() && doneByB.contains(e.id()))
                       .sorted(Comparator.comparing(
                               PlayerAchievementsS2CPayload.AchievementState::title, String.CASE_INSENSITIVE_ORDER))
                       .collect(Collectors.toList());
    }

    private List<PlayerAchievementsS2CPayload.AchievementState> currentList() {
        return switch (activeTab) {
            case 0  -> theyHaveYouDont();
            case 1  -> youHaveTheyDont();
            default -> bothDone();
        };
    }

    @Override public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) { }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The panel is at most 520 wide, otherwise keeps 20-pixel margins, and is centered.
        // Example: field_22789 of 400 gives W 360 and x 20.
        int W = Math.min(520, field_22789 - 40), x = (field_22789 - W) / 2, y = 10, H = field_22790 - 20;

        // Panel
        ctx.method_25294(0, 0, field_22789, field_22790, 0x99000000);
        ctx.method_25294(x, y, x+W, y+H, COL_BG);
        ctx.method_25294(x, y,     x+W, y+1,   COL_BLU);
        ctx.method_25294(x, y+H-1, x+W, y+H,   COL_BLU);
        ctx.method_25294(x, y,     x+1, y+H,   COL_BLU);
        ctx.method_25294(x+W-1,y,  x+W, y+H,   COL_BLU);
        ctx.method_25294(x+1, y+1, x+W-1, y+20,COL_HD);

        ctx.method_27534(field_22793,
                class_2561.method_43470("⚖  " + nameA + " vs " + nameB),
                x + W/2, y + 6, COL_BLU);

        // Returns after the parent render, so tabs and list never appear before B's data arrives.
        if (!loadedB) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Loading " + nameB + "'s data..."), x+W/2, y+H/2, 0xFFAAAAAA);
            super.method_25394(ctx, mx, my, delta); return;
        }

        // All three lists are built each frame for the tab counts, and currentList builds the
        // active one again below.
        List<PlayerAchievementsS2CPayload.AchievementState> td = theyHaveYouDont();
        List<PlayerAchievementsS2CPayload.AchievementState> yd = youHaveTheyDont();
        List<PlayerAchievementsS2CPayload.AchievementState> bd = bothDone();

        // ── Tabs ──────────────────────────────────────────────────────────────
        int tabY  = y + 22;
        // Three tabs with 1-pixel gaps; W 360 gives tabW (360 - 4) / 3 = 118.
        int tabW  = (W - 4) / 3;
        String[] labels = {
            nameB + " has (" + td.size() + ")",
            nameA + " has (" + yd.size() + ")",
            "Both done (" + bd.size() + ")"
        };
        int[] tabColors = { 0xFFFF5555, 0xFF55FF55, 0xFF55FFFF };

        for (int t = 0; t < 3; t++) {
            int tx = x + 1 + t * (tabW + 1);
            boolean act = activeTab == t;
            boolean hov = mx >= tx && mx < tx+tabW && my >= tabY && my < tabY+16;
            ctx.method_25294(tx, tabY, tx+tabW, tabY+16, act ? COL_HOV : hov ? 0xFF1A4A7A : COL_HD);
            ctx.method_27534(field_22793, class_2561.method_43470(labels[t]),
                    tx + tabW/2, tabY+4, act ? tabColors[t] : 0xFFAAAAAA);
        }
        ctx.method_25294(x+1, tabY+16, x+W-1, tabY+17, COL_BLU);

        // ── List ──────────────────────────────────────────────────────────────
        List<PlayerAchievementsS2CPayload.AchievementState> list = currentList();
        int listTop = tabY + 20, listBottom = y + H - 18;
        // Rows that fit, at least 1. Example: H 220 gives listTop 52 and listBottom 212, so 160 /
        // 36 = 4 rows.
        int maxVis  = Math.max(1, (listBottom - listTop) / ROW_H);
        // Keeps the last page full: with 10 entries and 4 visible, the offset stays within 0 to 6.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, list.size() - maxVis)));

        if (list.isEmpty()) {
            String msg = switch (activeTab) {
                case 0 -> nameB + " has no achievements you're missing!";
                case 1 -> "You have no achievements " + nameB + " is missing!";
                default -> "No shared completed achievements yet.";
            };
            ctx.method_27534(field_22793, class_2561.method_43470(msg),
                    x + W/2, listTop + 10, 0xFF888888);
        } else {
            // Stops at the visible count or at the end of the list, whichever comes first.
            for (int i = 0; i < maxVis && i + scrollOffset < list.size(); i++) {
                var e  = list.get(i + scrollOffset);
                int  ry = listTop + i * ROW_H;
                boolean hov = mx >= x+2 && mx <= x+W-2 && my >= ry && my < ry+ROW_H;
                if (hov) ctx.method_25294(x+2, ry, x+W-2, ry+ROW_H, COL_HOV);

                ctx.method_25294(x+2, ry+ROW_H-1, x+W-2, ry+ROW_H, 0x33FFFFFF);

                // Item icon
                try {
                    // Splits at the first colon; an id without one falls back to
                    // minecraft:barrier, and any exception in the lookup or drawing only skips
                    // that row's icon.
                    String[] parts = e.iconItemId().split(":", 2);
                    class_2960 iconId = parts.length==2
                            ? class_2960.method_60655(parts[0], parts[1]) : class_2960.method_60655("minecraft","barrier");
                    var item = class_7923.field_41178.method_63535(iconId);
                    ctx.method_51427(new class_1799(item), x+6, ry+10);
                } catch (Exception ignored) {}

                // Title color by frame
                int titleCol = switch (e.frameType()) { case "challenge" -> 0xFFFF55FF; case "goal" -> 0xFFFFAA00; default -> 0xFF55FF55; };
                ctx.method_27535(field_22793, class_2561.method_43470(e.title()), x+28, ry+6, titleCol);

                // Who has it indicator (right side)
                String whoLabel;
                int    whoColor;
                switch (activeTab) {
                    case 0 -> { whoLabel = nameB + " ✓   " + nameA + " ✗"; whoColor = 0xFFFF8888; }
                    case 1 -> { whoLabel = nameA + " ✓   " + nameB + " ✗"; whoColor = 0xFF88FF88; }
                    default-> { whoLabel = "Both ✓";                           whoColor = 0xFF88FFFF; }
                }
                int whoX = x + W - field_22793.method_1727(whoLabel) - 6;
                ctx.method_27535(field_22793, class_2561.method_43470(whoLabel), whoX, ry+6, whoColor);

                // Description (if available)
                if (e.description() != null && !e.description().isEmpty()) {
                    int maxDescW = W - 36;
                    String desc = e.description();
                    // Each pass cuts four characters and adds three dots, a net loss of one, until
                    // the text fits; the length check stops at "..." so the loop always ends.
                    while (field_22793.method_1727(desc) > maxDescW && desc.length() > 3)
                        desc = desc.substring(0, desc.length()-4) + "...";
                    ctx.method_27535(field_22793, class_2561.method_43470(desc), x+28, ry+18, 0xFF888888);
                }
            }

            // Scroll indicator
            if (list.size() > maxVis) {
                // Shows the position of the last visible row over the total; offset 6 with 4
                // visible of 10 gives 10/10.
                String sc = "↑↓  " + Math.min(scrollOffset+maxVis, list.size()) + "/" + list.size();
                ctx.method_27535(field_22793, class_2561.method_43470(sc),
                        x+W-field_22793.method_1727(sc)-6, y+H-13, 0xFF555555);
            }
        }

        ctx.method_27535(field_22793, class_2561.method_43470("Y / Esc — close"),
                x+8, y+H-13, 0xFF555555);

        super.method_25394(ctx, mx, my, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int W = Math.min(520, field_22789 - 40), x = (field_22789 - W) / 2;
        // Hard-coded as the render's y of 10 plus 22; these layout values must match the render or
        // clicks select the wrong tab.
        int tabY  = 32; // y+22
        int tabW  = (W - 4) / 3;
        double mx = click.comp_4798(), my = click.comp_4799();
        // A tab click also resets scrolling, since the new list has a different length.
        if (my >= tabY && my < tabY+16) {
            for (int t = 0; t < 3; t++) {
                int tx = x + 1 + t * (tabW + 1);
                if (mx >= tx && mx < tx+tabW) { activeTab = t; scrollOffset = 0; return true; }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // A positive vAmt lowers the offset, and only 0 is enforced here, while the upper limit
        // comes from the next render. The int cast truncates, so amounts below 1 don't scroll.
        scrollOffset = Math.max(0, scrollOffset - (int) vAmt);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Y and Escape both return to the screen given at construction, or close when that is null.
        if (input.comp_4795() == GLFW.GLFW_KEY_Y || input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            if (field_22787 != null) field_22787.method_1507(returnScreen);
            return true;
        }
        return super.method_25404(input);
    }
}
