/*
 * Full-screen panel listing one player's advancements, split into Completed and Not-done tabs and
 * narrowed by a case-insensitive search over title and description. The screen is usually created
 * empty, filled later when the server's reply calls setEntries, and shows "Loading..." until then.
 * Each frame rebuilds the filtered list from allEntries, activeTab and searchQuery, clamps
 * scrollOffset against it and draws only the visible rows. The same panel-width formula appears in
 * init, render and click handling, so a change to the layout must be made in all three. The
 * Compare button hands this screen and its entries to a PlayerBoardScreen in compare mode and asks
 * for a fresh board.
 */
package com.example.achievementcounter.client.gui;

import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Shows one player's advancements with Completed / Not-done tabs,
 * keyword search, and a "Compare" button.
 */
public class PlayerAchievementsScreen extends class_437 {

    private final String targetName;
    /**
     * Unfiltered entries from the last reply, replaced as a whole by setEntries; while it is empty
     * the list area reads "Loading...".
     */
    private final List<PlayerAchievementsS2CPayload.AchievementState> allEntries = new ArrayList<>();
    /**
     * Server-reported totals for the progress line, kept apart from the tab counts, which are
     * counted from allEntries.
     */
    private int total;
    private int completed;

    private int activeTab    = 0;  // 0 = done, 1 = not done
    /**
     * Index in the filtered list of the first visible row; reset on new data, on tab switches and
     * on search edits, and clamped every frame in render.
     */
    private int scrollOffset = 0;

    private class_342 searchField;
    private class_4185 compareBtn;
    /**
     * Held in lowercase by the search listener, so filtered() only has to lowercase the entries.
     */
    private String searchQuery = "";

    private static final int PANEL_Y   = 10;
    private static final int COL_BG    = 0xEE0A0A1E;
    private static final int COL_HD    = 0xFF16213E;
    private static final int COL_BLU   = 0xFF3399FF;
    private static final int COL_HOV   = 0xFF0F3460;

    /**
     * Each row holds the title at +6, the icon at +10 and the description at +18.
     */
    private static final int ROW_H = 36;

    public PlayerAchievementsScreen(String targetName) {
        super(class_2561.method_43470("Achievements: " + targetName));
        this.targetName = targetName;
    }

    /**
     * Copies the entry references into this screen's own list and jumps back to the top, so the
     * view starts at the first row after each refresh.
     */
    public void setEntries(List<PlayerAchievementsS2CPayload.AchievementState> entries, int total, int completed) {
        allEntries.clear();
        allEntries.addAll(entries);
        this.total     = total;
        this.completed = completed;
        scrollOffset = 0;
    }

    /**
     * Not-done entries are always grey, while done ones take their colour from the frameType
     * strings "challenge" and "goal", with a third colour for every other value.
     */
    private static int titleColor(PlayerAchievementsS2CPayload.AchievementState e) {
        if (!e.done()) return 0xFF888888;
        return switch (e.frameType()) {
            case "challenge" -> 0xFFFF55FF;
            case "goal"      -> 0xFFFFAA00;
            default          -> 0xFF55FF55;
        };
    }

    /**
     * Uses the same choice as titleColor, with a darker shade for each case.
     */
    private static int descColor(PlayerAchievementsS2CPayload.AchievementState e) {
        if (!e.done()) return 0xFF555555;
        return switch (e.frameType()) {
            case "challenge" -> 0xFF993399;
            case "goal"      -> 0xFF886600;
            default          -> 0xFF336633;
        };
    }

    // ── Filtered list ─────────────────────────────────────────────────────────

    private List<PlayerAchievementsS2CPayload.AchievementState> filtered() {
        // Applies the tab filter and then the search, and an empty query matches everything; for
        // example, "iron" on tab 1 keeps not-done entries with "iron" in the title or description,
        // in any case.
        String q = searchQuery;
        return allEntries.stream()
                .filter(e -> activeTab == 0 ? e.done() : !e.done())
                .filter(e -> q.isEmpty()
                        || e.title().toLowerCase(Locale.ROOT).contains(q)
                        || e.description().toLowerCase(Locale.ROOT).contains(q))
                .collect(Collectors.toList());
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // Width is 500, capped at the window width minus 40, and the panel is centred; a width of
        // 400 gives W = 360 and x = 20.
        int W = Math.min(500, this.field_22789 - 40);
        int x = (this.field_22789 - W) / 2;

        // Search field
        searchField = new class_342(this.field_22793, x + 4, PANEL_Y + 60, W - 8, 14,
                class_2561.method_43470("Search"));
        searchField.method_1880(64);
        searchField.method_47404(class_2561.method_43470("Search achievements..."));
        // Lowercases once per edit and returns to the top, so an offset left from a longer list
        // does not open on a later page.
        searchField.method_1863(text -> {
            searchQuery = text.toLowerCase(Locale.ROOT);
            scrollOffset = 0;
        });
        this.method_37063(searchField);

        // Compare button — opens PlayerBoardScreen in compare mode
        compareBtn = class_4185.method_46430(
                class_2561.method_43470("Compare"),
                btn -> openCompareSelection())
                .method_46434(x + W - 82, PANEL_Y + 4, 80, 12)
                .method_46431();
        this.method_37063(compareBtn);
    }

    /**
     * The selector is opened before the board request is sent, so the reply reaches it through the
     * client's board receiver and its setRows call.
     */
    private void openCompareSelection() {
        if (this.field_22787 == null) return;
        PlayerBoardScreen selector = new PlayerBoardScreen();
        selector.setCompareMode(targetName, this, allEntries);
        this.field_22787.method_1507(selector);
        // Request a fresh board so the player list is up to date
        ClientPlayNetworking.send(new BoardRequestC2SPayload());
    }

    @Override
    public boolean method_25421() { return false; }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        int W = Math.min(500, this.field_22789 - 40);
        int x = (this.field_22789 - W) / 2;
        int y = PANEL_Y;
        // With PANEL_Y at 10, subtracting 20 leaves a 10-unit margin above and below the panel.
        int H = this.field_22790 - 20;

        // Dims the whole screen, then draws the panel body and its four 1-unit border edges.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
        ctx.method_25294(x, y, x + W, y + H, COL_BG);
        ctx.method_25294(x, y, x + W, y + 1, COL_BLU);
        ctx.method_25294(x, y + H - 1, x + W, y + H, COL_BLU);
        ctx.method_25294(x, y, x + 1, y + H, COL_BLU);
        ctx.method_25294(x + W - 1, y, x + W, y + H, COL_BLU);

        // Header
        ctx.method_25294(x + 1, y + 1, x + W - 1, y + 20, COL_HD);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(targetName + " — Achievements"), x + W / 2, y + 6, COL_BLU);

        // Progress line
        int doneCount = (int) allEntries.stream().filter(PlayerAchievementsS2CPayload.AchievementState::done).count();
        // These counts come from the received entries, while the progress line shows the server's
        // completed and total, so the two can differ.
        int todoCount = allEntries.size() - doneCount;
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(completed + " / " + total + " completed"),
                x + W / 2, y + 24, doneCount > 0 ? 0xFF55FF55 : 0xFFAAAAAA);

        // Tabs
        int tabY = y + 38;
        // Two tabs with a 1-unit margin and a 1-unit gap between them; for W = 360 each tab is 178
        // wide, and method_25402 hit-tests the same bounds.
        int tabW = (W - 4) / 2;
        drawTab(ctx, x + 1,      tabY, tabW, 0, "✓ Completed (" + doneCount + ")", mx, my);
        drawTab(ctx, x + 2 + tabW, tabY, tabW, 1, "✗ Not done (" + todoCount + ")", mx, my);
        ctx.method_25294(x + 1, tabY + 18, x + W - 1, tabY + 19, COL_BLU);

        // List
        ctx.method_25294(x + 3, tabY + 20, x + W - 3, tabY + 36, COL_HD);

        // Recomputed every frame, so tab and search changes show up without any cached state.
        List<PlayerAchievementsS2CPayload.AchievementState> list = filtered();
        int listTop    = tabY + 39;
        int listBottom = y + H - 18;
        // At least one row is always shown; for a height of 300, listTop = 87 and listBottom =
        // 272, so 185 / 36 gives 5 visible rows.
        int maxVis     = Math.max(1, (listBottom - listTop) / ROW_H);
        // The wheel handler only enforces the lower bound, so the upper bound is applied here;
        // with 12 matches and 5 visible rows the largest offset is 7.
        scrollOffset   = Math.max(0, Math.min(scrollOffset, Math.max(0, list.size() - maxVis)));

        // Keyed on allEntries being empty, so a player with no entries at all also sees
        // "Loading...".
        if (allEntries.isEmpty()) {
            ctx.method_27535(this.field_22793,
                    class_2561.method_43470("Loading..."), x + 15, listTop + 6, 0xFFAAAAAA);
        } else if (list.isEmpty()) {
            // An active search takes priority, and otherwise the message depends on which tab is
            // empty.
            String msg = !searchQuery.isEmpty() ? "No results for \"" + searchQuery + "\""
                    : activeTab == 0 ? "No completed achievements yet." : "All done! 🎉";
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470(msg), x + W / 2, listTop + 10, 0xFF888888);
        } else {
            for (int i = 0; i < maxVis && (i + scrollOffset) < list.size(); i++) {
                PlayerAchievementsS2CPayload.AchievementState e = list.get(i + scrollOffset);
                int ry = listTop + i * ROW_H;

                // A row counts as hovered only inside the inner panel width and the row's own
                // 36-unit band.
                boolean hov = mx >= x + 2 && mx <= x + W - 2 && my >= ry && my < ry + ROW_H;
                if (hov) ctx.method_25294(x + 2, ry, x + W - 2, ry + ROW_H, COL_HOV);
                ctx.method_25294(x + 2, ry + ROW_H - 1, x + W - 2, ry + ROW_H, 0x33FFFFFF);

                try {
                    // A limit of 2 splits only at the first colon, and an id without a colon falls
                    // back to the barrier item; any exception while building or drawing the icon
                    // is swallowed, so the row is drawn without one.
                    String[] parts = e.iconItemId().split(":", 2);
                    class_2960 iconId = parts.length == 2
                            ? class_2960.method_60655(parts[0], parts[1])
                            : class_2960.method_60655("minecraft", "barrier");
                    class_1792 item = class_7923.field_41178.method_63535(iconId);
                    ctx.method_51427(new class_1799(item), x + 6, ry + 10);
                } catch (Exception ignored) {}

                ctx.method_27535(this.field_22793,
                        class_2561.method_43470(e.title()), x + 28, ry + 6, titleColor(e));

                if (e.description() != null && !e.description().isEmpty()) {
                    String desc = e.description();
                    int maxDescW = W - 36;
                    // Each pass cuts four characters and appends "...", a net loss of one, because
                    // after the first pass the old dots are among the characters cut; the length >
                    // 3 check keeps the substring bound from going negative.
                    while (this.field_22793.method_1727(desc) > maxDescW && desc.length() > 3)
                        desc = desc.substring(0, desc.length() - 4) + "...";
                    ctx.method_27535(this.field_22793,
                            class_2561.method_43470(desc), x + 28, ry + 18, descColor(e));
                }
            }

            // Shows the last visible position over the match count; an offset of 2 with 5 visible
            // rows and 12 matches reads "7/12".
            if (list.size() > maxVis) {
                String sc = "↑↓  " + Math.min(scrollOffset + maxVis, list.size()) + "/" + list.size();
                ctx.method_27535(this.field_22793, class_2561.method_43470(sc),
                        x + W - this.field_22793.method_1727(sc) - 6, y + H - 13, 0xFF555555);
            }
        }

        ctx.method_27535(this.field_22793,
                class_2561.method_43470("Y / Esc — close"), x + 8, y + H - 13, 0xFF555555);

        // Called last, so the search field and the Compare button are drawn over the custom panel.
        super.method_25394(ctx, mx, my, delta);
    }

    private void drawTab(class_332 ctx, int tx, int ty, int tw, int tab, String label, int mx, int my) {
        boolean active = activeTab == tab;
        boolean hov    = mx >= tx && mx < tx + tw && my >= ty && my < ty + 18;
        // The active tab's colour wins over hover, and hover wins over the plain header colour.
        int bg = active ? COL_HOV : hov ? 0xFF1A4A7A : COL_HD;
        ctx.method_25294(tx, ty, tx + tw, ty + 18, bg);
        // Each tab has its own active text colour, while both share the same grey when inactive.
        int textColor = tab == 0
                ? (active ? 0xFF55FF55 : 0xFFAAAAAA)
                : (active ? 0xFFFF5555 : 0xFFAAAAAA);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470(label), tx + tw / 2, ty + 5, textColor);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int W = Math.min(500, this.field_22789 - 40);
        int x = (this.field_22789 - W) / 2;
        int tabY = PANEL_Y + 38;
        int tabW = (W - 4) / 2;
        double mx = click.comp_4798(); double my = click.comp_4799();
        // Repeats render's tab geometry: an 18-unit strip at PANEL_Y + 38.
        if (my >= tabY && my < tabY + 18) {
            // Switching tab clears both the stored query and the field's text, so the filter and
            // the visible text stay in step.
            if (mx >= x + 1 && mx < x + 1 + tabW)   { activeTab = 0; scrollOffset = 0; searchQuery = ""; searchField.method_1852(""); return true; }
            if (mx >= x + 2 + tabW && mx < x + W-1) { activeTab = 1; scrollOffset = 0; searchQuery = ""; searchField.method_1852(""); return true; }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // Subtracts whole wheel steps, so a positive amount moves toward the top and fractions
        // below 1 truncate to no movement; render clamps the upper end.
        scrollOffset = Math.max(0, scrollOffset - (int) vAmt);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Y closes the screen only while the search field is unfocused, so typing the letter y
        // into a search still works.
        if (input.comp_4795() == GLFW.GLFW_KEY_Y && !searchField.method_25370()) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(input);
    }
}
