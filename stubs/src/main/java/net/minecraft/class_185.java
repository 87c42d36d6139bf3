// Stand-in for Minecraft's AdvancementDisplay (class_185): title, description, icon and frame.
package net.minecraft;

public record class_185(class_2561 method_811, class_2561 method_817, class_1799 method_821, class_189 method_815) {}
