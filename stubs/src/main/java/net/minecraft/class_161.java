// Stand-in for Minecraft's Advancement (class_161): only its display, empty when never shown.
package net.minecraft;

import java.util.Optional;

public record class_161(Optional<class_185> comp_1913) {}
