// Stand-in for Minecraft's PaneBlock (intermediary class_2389): glass panes.
package net.minecraft;

public class class_2389 extends class_2248 {
}
