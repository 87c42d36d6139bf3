// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): every loaded advancement.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_2989 {
    private final List<class_8779> advancements = new ArrayList<>();

    /**
     * Holds only the entries passed here; Minecraft's loads advancements from data packs.
     */
    public void add(class_8779 entry) { advancements.add(entry); }

    public Collection<class_8779> method_12893() { return List.copyOf(advancements); }
}
