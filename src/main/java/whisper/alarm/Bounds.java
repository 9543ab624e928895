/*
 * Mutable rectangle with four edges and a centre, all floats.
 */
package whisper.alarm;

public final class Bounds {
	public float left;
	public float right;
	public float top;
	public float bottom;
	public float centerX;
	public float centerY;
}
