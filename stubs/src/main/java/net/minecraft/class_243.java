// Stand-in for Minecraft's Vec3d (intermediary class_243): an immutable 3D vector.
package net.minecraft;

/**
 * Immutable 3D vector whose arithmetic methods each return a new instance; normalizing a near-zero
 * vector gives zero.
 */
public class class_243 {
	final double x, y, z;

	public class_243(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public class_243 method_1020(class_243 o) {
		return new class_243(x - o.x, y - o.y, z - o.z);
	}

	public class_243 method_1019(class_243 o) {
		return new class_243(x + o.x, y + o.y, z + o.z);
	}

	public class_243 method_1021(double f) {
		return new class_243(x * f, y * f, z * f);
	}

	public double method_1027() {
		return x * x + y * y + z * z;
	}

	public class_243 method_1029() {
		double length = Math.sqrt(method_1027());
		return length < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1 / length);
	}
}
