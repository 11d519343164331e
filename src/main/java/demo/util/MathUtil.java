/*
 * Clamped smooth interpolation: 0 below a, 1 from b up, 3t²−2t³ between.
 */
package demo.util;

public class MathUtil {
	public static float smoothstep(float a, float b, float x) {
        if (x < a) return (0f);
        if (x >= b) return (1f);
        x = (x - a) / (b - a);
        return (x * x * (3 - 2 * x));
    }
}
