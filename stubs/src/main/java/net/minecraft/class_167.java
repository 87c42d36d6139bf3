// Stand-in for Minecraft's AdvancementProgress (class_167): whether it is done.
package net.minecraft;

public record class_167(boolean method_740) {}
