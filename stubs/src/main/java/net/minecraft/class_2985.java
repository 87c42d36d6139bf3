// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): which advancements a player finished.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_2985 {
    private final Set<class_2960> done = new HashSet<>();

    public void grant(class_2960 id) { done.add(id); }

    /**
     * This stub treats progress as done or not; Minecraft tracks each criterion separately.
     */
    public class_167 method_12882(class_8779 entry) { return new class_167(done.contains(entry.comp_1919())); }
}
