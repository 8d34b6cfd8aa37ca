// Stand-in for Minecraft's TintedGlassBlock: a glass block that light does not pass.
package net.minecraft;

public class TintedGlassBlock extends class_4262 {
}
