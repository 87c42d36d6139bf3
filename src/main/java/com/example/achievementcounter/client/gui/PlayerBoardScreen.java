/*
 * Keeps a list of player summaries, supplied through setRows, and lays them out as a fixed-width
 * board at the right edge with an auto-refresh control strip under the rows. Each render
 * recomputes all geometry and stores the button bounds, the slider bounds and the hovered row
 * index in fields. The mouse and key handlers read those fields, so clicks are tested against the
 * layout of the last drawn frame. The auto-refresh settings and tick counter are static, so they
 * outlive any one board instance, and tickAutoRefreshStatic advances them and sends a
 * BoardRequestC2SPayload when the interval runs out. Choosing a row opens either an achievements
 * screen or, after setCompareMode has set a source name, a PlayerCompareScreen, and then requests
 * that player's achievements.
 */
package com.example.achievementcounter.client.gui;

import com.example.achievementcounter.network.BoardRequestC2SPayload;
import com.example.achievementcounter.network.PlayerAchievementsS2CPayload;
import com.example.achievementcounter.network.PlayerBoardS2CPayload;
import com.example.achievementcounter.network.RequestPlayerAchievementsC2SPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Semi-transparent side-board showing all players' achievement scores.
 * Has an auto-refresh toggle and configurable interval.
 */
public class PlayerBoardScreen extends class_437 {

    /**
     * Replaced as a whole by setRows; while it is empty the render shows the loading text instead
     * of rows.
     */
    private final List<PlayerBoardS2CPayload.PlayerSummary> rows = new ArrayList<>();
    /**
     * Reset to -1 at the start of every render and set to the row under the cursor, so it
     * describes the last drawn frame; -1 means no row.
     */
    private int hoveredIndex = -1;

    // ── Compare mode ──────────────────────────────────────────────────────────
    private String compareSourceName = null;
    /**
     * Passed on unchanged to PlayerCompareScreen as its return target; Y also switches to it when
     * no row is hovered.
     */
    private PlayerAchievementsScreen compareReturnScreen = null;
    /**
     * Handed to PlayerCompareScreen, which copies it or uses an empty list when it is null.
     */
    private List<PlayerAchievementsS2CPayload.AchievementState> compareSourceEntries = null;

    // ── Auto-refresh ──────────────────────────────────────────────────────────
    private static boolean autoRefresh = false;
    /**
     * updateSlider keeps this between 3 and 30; at 20 ticks per second the default of 5 means one
     * request every 100 counted ticks.
     */
    private static int     refreshSecs = 5;   // 3–30 s
    /**
     * Static counter shared by the refresh timer, the progress bar and the countdown; toggling
     * auto-refresh or moving the slider resets it to 0.
     */
    private static int     ticksSince  = 0;

    // ── Layout ────────────────────────────────────────────────────────────────
    private int btnX, btnY;
    /**
     * The render and the click handler both use these sizes, so the drawn button and its click
     * area stay the same.
     */
    private final int btnW = 76, btnH = 12;
    /**
     * Written by the render and read by the mouse handlers and updateSlider; before the first
     * render sliderW is 0, so no click can reach the slider.
     */
    private int sliderX, sliderY, sliderW;
    private final int sliderH = 10;
    private boolean draggingSlider = false;

    /**
     * Board width; the 262-pixel progress bar fill is this width minus a 4-pixel inset on each
     * side.
     */
    private static final int W = 270;
    private static final int COL_BG  = 0xEE0A0A1E;
    private static final int COL_HD  = 0xFF16213E;
    private static final int COL_BLU = 0xFF3399FF;
    private static final int COL_HOV = 0xFF0F3460;
    private static final int COL_ON  = 0xFF22AA22;
    private static final int COL_OFF = 0xFF882222;

    public PlayerBoardScreen() { super(class_2561.method_43470("Achievement Counter")); }

    // ── API ───────────────────────────────────────────────────────────────────

    public void setRows(List<PlayerBoardS2CPayload.PlayerSummary> newRows) {
        // Copies the elements rather than keeping the caller's list, so later changes to that list
        // don't show until the next setRows.
        rows.clear(); rows.addAll(newRows);
    }

    public int  getHoveredIndex()     { return hoveredIndex; }
    /**
     * A non-null sourceName switches the title, the hint and the tooltip text, and makes
     * openTarget build a compare screen.
     */
    public void setCompareMode(String sourceName, PlayerAchievementsScreen returnScreen,
                               List<PlayerAchievementsS2CPayload.AchievementState> sourceEntries) {
        this.compareSourceName    = sourceName;
        this.compareReturnScreen  = returnScreen;
        this.compareSourceEntries = sourceEntries;
    }

    // ── Auto-refresh ──────────────────────────────────────────────────────────

    public static boolean isAutoRefreshEnabled() { return autoRefresh; }

    /**
     * Counts one tick per call only while auto-refresh is on, client.field_1724 is non-null and
     * the request channel can send; calls that return early don't advance the count. Once the
     * count reaches refreshSecs*20 it resets and a request is sent, so refreshSecs 5 sends on the
     * 100th counted call.
     */
    public static void tickAutoRefreshStatic(class_310 client) {
        if (!autoRefresh || client.field_1724 == null) return;
        if (!ClientPlayNetworking.canSend(BoardRequestC2SPayload.ID)) return;
        ticksSince++;
        if (ticksSince >= refreshSecs * 20) {
            ticksSince = 0;
            ClientPlayNetworking.send(new BoardRequestC2SPayload());
        }
    }

    // ── Never pause ──────────────────────────────────────────────────────────

    @Override public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) { }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        int rowH  = 20;
        // Puts the board 10 pixels in from the right edge, so its left edge is field_22789 minus
        // 280.
        int px    = field_22789 - W - 10;
        int py    = 10;
        // The strip grows by 10 pixels when the progress bar row is shown above the button row.
        int ctrlH = autoRefresh ? 27 : 17;
        // The 26 pixels cover the header and padding, and at least one row is reserved so the
        // loading text fits. Example: 3 rows with auto-refresh on give 26 + 60 + 27 = 113.
        int H     = 26 + Math.max(rows.size(), 1) * rowH + ctrlH;

        ctx.method_25294(px,         py,         px+W,   py+H,   COL_BG);
        ctx.method_25294(px,         py,         px+W,   py+1,   COL_BLU);
        ctx.method_25294(px,         py+H-1,     px+W,   py+H,   COL_BLU);
        ctx.method_25294(px,         py,         px+1,   py+H,   COL_BLU);
        ctx.method_25294(px+W-1,     py,         px+W,   py+H,   COL_BLU);
        ctx.method_25294(px+1,       py+1,       px+W-1, py+18,  COL_HD);

        String title = compareSourceName != null ? "Select player to compare" : "Achievement Counter";
        ctx.method_27534(field_22793, class_2561.method_43470(title), px + W/2, py + 5, COL_BLU);

        hoveredIndex = -1;
        if (rows.isEmpty()) {
            ctx.method_27535(field_22793, class_2561.method_43470("Loading..."), px+10, py+28, 0xFFAAAAAA);
        } else {
            for (int i = 0; i < rows.size(); i++) {
                PlayerBoardS2CPayload.PlayerSummary row = rows.get(i);
                // Rows start 20 pixels down, just below the header band that ends at py+18.
                int ry  = py + 20 + i * rowH;
                // The row's top is inclusive and its bottom exclusive, so two adjacent rows never
                // both claim the cursor.
                boolean hov = mx >= px+2 && mx <= px+W-2 && my >= ry && my < ry+rowH;
                if (hov) { hoveredIndex = i; ctx.method_25294(px+2, ry, px+W-2, ry+rowH, COL_HOV); }
                String score = row.completed() + "/" + row.total();
                // Right-aligns the score 8 pixels from the edge by measuring its width.
                int scoreX = px + W - field_22793.method_1727(score) - 8;
                ctx.method_27535(field_22793, class_2561.method_43470(row.name()), px+8, ry+6, hov ? 0xFFFFFF55 : 0xFFFFFFFF);
                ctx.method_27535(field_22793, class_2561.method_43470(score),      scoreX, ry+6, 0xFF55FF55);
            }
        }

        // ── Controls ──────────────────────────────────────────────────────────
        int sepY = py + H - ctrlH;
        // The separator is placed from H, so it follows the row count and the strip height.
        ctx.method_25294(px+2, sepY, px+W-2, sepY+1, 0x44FFFFFF);
        int rowAY = sepY + 2;

        // Progress bar (only drawn when auto-refresh ON)
        if (autoRefresh) {
            // Fraction of the interval that has passed, capped at 1. Example: refreshSecs 5 and
            // ticksSince 50 give 0.5, which is a 131-pixel fill.
            float prog = Math.min(1f, ticksSince / (refreshSecs * 20f));
            ctx.method_25294(px+4, rowAY, px+W-4, rowAY+9, 0xFF111111);
            ctx.method_25294(px+4, rowAY, px+4+(int)(262*prog), rowAY+9, COL_BLU);
            // Integer division counts whole seconds passed, so 50 ticks into a 5-second interval
            // shows 5 - 2 = 3s.
            int sec = Math.max(0, refreshSecs - ticksSince / 20);
            String timeStr = "Next: " + sec + "s";
            ctx.method_27534(field_22793, class_2561.method_43470(timeStr),
                    px+135, rowAY+1, 0xFFFFFFFF);
        }

        // The button and slider row moves down below the progress bar when it is shown.
        int rowBY = autoRefresh ? rowAY + 11 : rowAY;

        // On/Off button (right side)
        btnX = px + W - btnW - 4; btnY = rowBY;
        // Uses the same exclusive bounds as the click handler, so the hover highlight matches what
        // a click would hit.
        boolean btnHov = mx >= btnX && mx < btnX+btnW && my >= btnY && my < btnY+btnH;
        int btnCol = autoRefresh ? (btnHov ? 0xFF33CC33 : COL_ON) : (btnHov ? 0xFFAA3333 : COL_OFF);
        ctx.method_25294(btnX, btnY, btnX+btnW, btnY+btnH, btnCol);
        ctx.method_27534(field_22793,
                class_2561.method_43470(autoRefresh ? "Auto: ON" : "Auto: OFF"), btnX+btnW/2, btnY+2, 0xFFFFFFFF);

        // "Interval:" label
        String lbl = "Interval:";
        ctx.method_27535(field_22793, class_2561.method_43470(lbl), px+6, rowBY+2, 0xFFAAAAAA);
        int lblW = field_22793.method_1727(lbl);

        // Slider track
        sliderX = px + 6 + lblW + 3; sliderY = rowBY + 1;
        // The slider takes the space between the label and the button, less 26 pixels kept for the
        // seconds readout.
        sliderW = btnX - sliderX - 26;
        ctx.method_25294(sliderX, sliderY+3, sliderX+sliderW, sliderY+sliderH-3, 0xFF333333);

        // Slider thumb
        float t = (refreshSecs - 3) / 27f;
        // The thumb is 8 wide, so it travels sliderW - 8 pixels; t maps 3 s to 0 and 30 s to 1,
        // and 16 s gives t = 13/27, about 0.48.
        int thumbX = sliderX + (int)(t * (sliderW - 8));
        boolean thumbHov = mx >= thumbX && mx < thumbX+8 && my >= sliderY && my < sliderY+sliderH;
        ctx.method_25294(thumbX, sliderY, thumbX+8, sliderY+sliderH, (thumbHov||draggingSlider) ? 0xFF55AAFF : COL_BLU);

        // Seconds readout (after slider)
        String secStr = refreshSecs + "s";
        ctx.method_27535(field_22793, class_2561.method_43470(secStr), sliderX+sliderW+3, rowBY+2, 0xFF55FF55);

        // ── Hint ──────────────────────────────────────────────────────────────
        String hint = hoveredIndex >= 0
                ? (compareSourceName != null ? "Y/click — compare" : "Y/click — view achievements")
                : "H — toggle HUD";
        ctx.method_27535(field_22793, class_2561.method_43470(hint),
                px+W-field_22793.method_1727(hint)-6, py+H-10, 0xFF555555);

        // ── Tooltip for hovered row ───────────────────────────────────────────
        if (hoveredIndex >= 0 && hoveredIndex < rows.size()) {
            String ttip = compareSourceName != null
                    ? "Compare with " + rows.get(hoveredIndex).name()
                    : "Press Y to see " + rows.get(hoveredIndex).name() + "'s achievements";
            ctx.method_51438(field_22793, class_2561.method_43470(ttip), mx, my);
        }

        super.method_25394(ctx, mx, my, delta);
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Checks run in order against bounds stored by the last render: toggle button first, then
        // slider, then rows.
        double mx = click.comp_4798(), my = click.comp_4799();
        if (mx >= btnX && mx < btnX+btnW && my >= btnY && my < btnY+btnH) {
            // Switching on also sends a request at once instead of waiting a full interval, and
            // the counter restarts either way.
            autoRefresh = !autoRefresh; ticksSince = 0;
            if (autoRefresh) ClientPlayNetworking.send(new BoardRequestC2SPayload());
            return true;
        }
        if (mx >= sliderX && mx < sliderX+sliderW && my >= sliderY && my < sliderY+sliderH) {
            // A click anywhere on the track jumps the value there and starts a drag, which
            // method_25403 continues until method_25406 clears the flag.
            draggingSlider = true; updateSlider(mx); return true;
        }
        // Recomputes row geometry with the same constants as the render; changing rowH or the
        // offsets in only one place makes clicks miss the drawn rows.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && !rows.isEmpty()) {
            int rowH = 20;
            int px = field_22789 - W - 10, py = 10;
            for (int i = 0; i < rows.size(); i++) {
                int ry = py + 20 + i * rowH;
                if (mx >= px+2 && mx <= px+W-2 && my >= ry && my < ry+rowH) {
                    openTarget(rows.get(i)); return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (draggingSlider) { updateSlider(click.comp_4798()); return true; }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        draggingSlider = false;
        return super.method_25406(click);
    }

    /**
     * Maps the cursor x onto 3 to 30 seconds by clamping the fraction to 0..1 and rounding to
     * whole seconds. Example: sliderW 100 with the cursor 50 past sliderX gives 3 + round(13.5) =
     * 17. Resetting ticksSince restarts the countdown at the new interval.
     */
    private void updateSlider(double mx) {
        float t = (float)(mx - sliderX) / sliderW;
        refreshSecs = 3 + Math.round(Math.max(0f, Math.min(1f, t)) * 27f);
        ticksSince = 0;
    }

    // ── Keyboard ──────────────────────────────────────────────────────────────

    @Override
    public boolean method_25404(class_11908 input) {
        // Y opens the hovered player, otherwise it leaves the board for the compare return screen,
        // or closes to no screen when there is none.
        if (input.comp_4795() == GLFW.GLFW_KEY_Y) {
            if (hoveredIndex >= 0 && hoveredIndex < rows.size()) openTarget(rows.get(hoveredIndex));
            else if (field_22787 != null) field_22787.method_1507(compareReturnScreen);
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Without a field_22787 value nothing happens, and no request is sent. Otherwise both branches
     * switch screens and then request the chosen player's achievements by uuid; the compare branch
     * also passes on the stored source name, source entries and return screen.
     */
    private void openTarget(PlayerBoardS2CPayload.PlayerSummary row) {
        if (field_22787 == null) return;
        if (compareSourceName != null) {
            PlayerCompareScreen cmp = new PlayerCompareScreen(
                    compareSourceName, row.name(), compareSourceEntries, compareReturnScreen);
            field_22787.method_1507(cmp);
            ClientPlayNetworking.send(new RequestPlayerAchievementsC2SPayload(row.uuid()));
        } else {
            PlayerAchievementsScreen scr = new PlayerAchievementsScreen(row.name());
            field_22787.method_1507(scr);
            ClientPlayNetworking.send(new RequestPlayerAchievementsC2SPayload(row.uuid()));
        }
    }
}
