// Stand-in for Minecraft's Block (intermediary class_2248); a plain one is stone. Every block is a full cube.
package net.minecraft;

public class class_2248 {
}
