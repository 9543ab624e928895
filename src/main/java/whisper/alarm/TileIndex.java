/*
 * Column and row of one tile in the current zoom's grid.
 */
package whisper.alarm;

public final class TileIndex {
	public int column;
	public int row;
}
