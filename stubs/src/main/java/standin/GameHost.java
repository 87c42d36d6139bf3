// Stand-in host for the game: loads the mod from fabric.mod.json and plays the server's and client's part, one typed command a line.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_161;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public class GameHost {
    /** The mod's entrypoints; the loader makes and initialises them once a run, however many worlds follow. */
    private static final List<Object> entrypoints = new ArrayList<>();

    /** Every line the host printed. */
    public final List<String> output = new ArrayList<>();
    /** Server and client tasks and packets in flight, run in order once the code that queued them returns. */
    private final Deque<Runnable> pending = new ArrayDeque<>();
    public final MinecraftServer server = new MinecraftServer(pending::add);
    public final class_310 client = new class_310(pending::add);
    private final Map<String, class_3222> players = new HashMap<>();
    private class_3222 ownPlayer;
    private int mouseX, mouseY;

    public GameHost() {
        ClientPlayNetworking.connection = null;
        // Only packets to the client's own player arrive; any sent to another player are dropped
        // rather than delivered over that player's connection as a real server would.
        ServerPlayNetworking.connection = (player, payload) -> {
            if (player == ownPlayer) pending.add(() -> ClientPlayNetworking.receive(payload, new ClientPlayNetworking.Context(client)));
        };
        server.createWorlds();
        entrypoints();
        for (var listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) listener.onServerStarted(server);
        endCommand();
    }

    /** Reads fabric.mod.json, then makes and initialises each main entrypoint, then each client one. */
    public static synchronized List<Object> entrypoints() {
        if (!entrypoints.isEmpty()) return List.copyOf(entrypoints);
        try (var in = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject declared = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
            for (String side : List.of("main", "client")) {
                // Each entry must be a plain class name, and both the main and client arrays must
                // be present, or this throws; Fabric Loader also accepts adapter objects and
                // member references and lets either array be absent.
                for (JsonElement name : declared.getAsJsonArray(side)) {
                    Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                    entrypoints.add(entrypoint);
                    if (side.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the mod: " + e, e);
        }
        return List.copyOf(entrypoints);
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    private static String format(class_2561 text) {
        return text instanceof class_5250 mutable && mutable.formatting() != null
                ? "§" + mutable.formatting().code + text.getString() : text.getString();
    }

    private static class_2960 id(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? class_2960.method_60655("minecraft", text) : class_2960.method_60655(text.substring(0, colon), text.substring(colon + 1));
    }

    private class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private void runPending() {
        while (!pending.isEmpty()) pending.poll().run();
    }

    /** Runs every queued task and packet, then draws one frame. */
    private List<String> endCommand() {
        runPending();
        class_332 ctx = new class_332();
        if (client.field_1724 != null) {
            for (HudElement element : HudElementRegistry.elements()) element.render(ctx, new class_9779());
        }
        if (client.field_1755 != null) client.field_1755.method_25394(ctx, mouseX, mouseY, 0f);
        return ctx.drawn;
    }

    public void adv(String id) {
        server.method_3851().add(new class_8779(id(id), new class_161(Optional.empty())));
        endCommand();
    }

    public void adv(String id, String frame, String icon, String title, String description) {
        class_2960 iconId = id(icon);
        class_1792 item = class_7923.field_41178.method_63535(iconId);
        // An icon id the item registry lacks is registered on the spot, which Minecraft's frozen
        // item registry would refuse.
        if (!class_7923.field_41178.method_10221(item).equals(iconId)) item = class_7923.field_41178.register(iconId, new class_1792());
        class_185 display = new class_185(class_2561.method_43470(title), class_2561.method_43470(description),
                new class_1799(item), class_189.valueOf(frame.toUpperCase(Locale.ROOT)));
        server.method_3851().add(new class_8779(id(id), new class_161(Optional.of(display))));
        endCommand();
    }

    public void join(String name) {
        if (players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        boolean own = ownPlayer == null;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(uuid, name, (text, overlay) -> {
            if (own) pending.add(() -> client.field_1724.method_7353(text, overlay));
            else print("[" + (overlay ? "action bar" : "chat") + " to " + name + "] " + format(text));
        });
        if (own) {
            ownPlayer = player;
            client.field_1724 = new class_746((text, overlay) -> print("[" + (overlay ? "action bar" : "chat") + "] " + format(text)));
            ClientPlayNetworking.connection = payload ->
                    pending.add(() -> ServerPlayNetworking.receive(payload, new ServerPlayNetworking.Context(player, server)));
        }
        players.put(name, player);
        server.method_3760().add(player);
        for (var listener : ServerPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), server);
        }
        endCommand();
    }

    public void leave(String name) {
        class_3222 player = player(name);
        if (player == ownPlayer) throw new IllegalArgumentException(name + " is this client's own player");
        players.remove(name);
        server.method_3760().remove(player);
        endCommand();
    }

    public void grant(String name, String advancement) {
        class_3222 player = player(name);
        class_2960 id = id(advancement);
        if (server.method_3851().method_12893().stream().noneMatch(e -> e.comp_1919().equals(id))) {
            throw new IllegalArgumentException("no advancement " + id);
        }
        player.method_14236().grant(id);
        endCommand();
    }

    /** Presses and releases a letter key or ESC, then runs one client tick. */
    public void key(String key) {
        int code;
        if (key.equalsIgnoreCase("ESC")) code = 256;
        else if (key.length() == 1 && Character.isLetter(key.charAt(0))) code = Character.toUpperCase(key.charAt(0));
        else throw new IllegalArgumentException("not a letter or ESC: " + key);
        class_437 screen = client.field_1755;
        // A letter sent to an open screen reaches only method_25404, never charTyped, whereas a
        // real keyboard also types the character; the type command covers that part.
        if (screen != null) screen.method_25404(new class_11908(code));
        else for (class_304 binding : KeyBindingHelper.keyBindings()) if (binding.keyCode() == code) binding.press();
        clientTick();
        endCommand();
    }

    public void type(String text) {
        for (char chr : text.toCharArray()) if (client.field_1755 != null) client.field_1755.charTyped(chr);
        endCommand();
    }

    public void mouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        endCommand();
    }

    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        if (client.field_1755 != null) client.field_1755.method_25402(new class_11909(x, y, button), false);
        if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(x, y, button));
        endCommand();
    }

    public void drag(int x1, int y1, int x2, int y2) {
        mouseX = x2;
        mouseY = y2;
        if (client.field_1755 != null) client.field_1755.method_25402(new class_11909(x1, y1, 0), false);
        // The whole drag is one method_25403 call with the full offset, where a real mouse sends
        // one per movement.
        if (client.field_1755 != null) client.field_1755.method_25403(new class_11909(x2, y2, 0), x2 - x1, y2 - y1);
        if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(x2, y2, 0));
        endCommand();
    }

    public void scroll(double amount) {
        if (client.field_1755 != null) client.field_1755.method_25401(mouseX, mouseY, 0, amount);
        endCommand();
    }

    private void clientTick() {
        for (var listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
    }

    /** Runs n server ticks (the queued tasks) and n client ticks. */
    public void tick(int n) {
        // A server tick here only runs the queued tasks; no server tick events fire, as Fabric's
        // would on a real server.
        for (int i = 0; i < n; i++) {
            runPending();
            clientTick();
        }
        endCommand();
    }

    /** Draws a frame and prints it, one drawn text or icon a line. */
    public List<String> show() {
        List<String> frame = endCommand();
        frame.forEach(this::print);
        return frame;
    }

    /** Runs one command line; a bad one prints one error line. */
    public void run(String line) {
        String command = line.strip();
        if (command.isEmpty() || command.startsWith("#")) return;
        String[] w = command.split("\\s+");
        try {
            switch (w[0]) {
                case "adv" -> {
                    if (w.length == 2) adv(w[1]);
                    else {
                        String[] text = command.split("\\s+", 5)[4].split("\\|", 2);
                        adv(w[1], w[2], w[3], text[0], text.length > 1 ? text[1] : "");
                    }
                }
                case "join" -> join(w[1]);
                case "leave" -> leave(w[1]);
                case "grant" -> grant(w[1], w[2]);
                case "key" -> key(w[1]);
                case "type" -> type(command.substring(4).strip());
                case "mouse" -> mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                case "click" -> click(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
                case "drag" -> drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "scroll" -> scroll(Double.parseDouble(w[1]));
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "show" -> show();
                default -> print("error: unknown command " + w[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            print("error: missing argument: " + command);
        } catch (RuntimeException e) {
            print("error: " + e.getMessage());
        }
    }

    public static void main(String[] args) throws IOException {
        GameHost host = new GameHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) host.run(line);
    }
}
