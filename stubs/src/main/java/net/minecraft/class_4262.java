// Stand-in for Minecraft's glass block (intermediary class_4262).
package net.minecraft;

public class class_4262 extends class_2248 {
}
