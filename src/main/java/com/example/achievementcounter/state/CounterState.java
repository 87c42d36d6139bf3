/*
 * Holds the set of namespaces whose advancements get counted, saved and loaded through CODEC as a
 * plain list of strings and fetched per server by get via TYPE. An empty set means every namespace
 * is included. Mutators call method_80 when they change the set, and enabledNamespaces hands out
 * copies so callers cannot alter it directly.
 */
package com.example.achievementcounter.state;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class CounterState extends class_18 {
    public static final Codec<CounterState> CODEC = Codec.STRING.listOf().xmap(
            CounterState::fromList,
            CounterState::toList
    );

    public static final class_10741<CounterState> TYPE = new class_10741<>(
            "achievementcounter_counter_state",
            CounterState::new,
            CODEC,
            null
    );

    public static CounterState fromList(List<String> namespaces) {
        CounterState state = new CounterState();
        // Duplicates in the saved list collapse in the HashSet, so [a, a, b] loads as two
        // namespaces.
        state.enabledNamespaces.addAll(namespaces);
        return state;
    }

    public List<String> toList() {
        // Order follows HashSet iteration, so the saved list need not match insertion order.
        return new ArrayList<>(this.enabledNamespaces);
    }

    private final Set<String> enabledNamespaces = new HashSet<>();

    public static CounterState get(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        if (overworld == null) {
            // Overworld not available; return a temporary, unsaved state.
            return new CounterState();
        }
        return overworld.method_17983().method_17924(TYPE);
    }

    public Set<String> enabledNamespaces() {
        return Set.copyOf(enabledNamespaces);
    }

    public void setEnabledNamespaces(Collection<String> namespaces) {
        this.enabledNamespaces.clear();
        this.enabledNamespaces.addAll(namespaces);
        // Called even when the new collection equals the old set, unlike enable and disable, which
        // call method_80 only when add or remove reports a change.
        this.method_80();
    }

    public void enableNamespace(String namespace) {
        if (enabledNamespaces.add(namespace)) {
            this.method_80();
        }
    }

    public void disableNamespace(String namespace) {
        if (enabledNamespaces.remove(namespace)) {
            this.method_80();
        }
    }

    public boolean includes(String namespace) {
        if (enabledNamespaces.isEmpty()) {
            return true;
        }
        return enabledNamespaces.contains(namespace);
    }
}
