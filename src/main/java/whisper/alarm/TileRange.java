/*
 * Tile block for TileManager.updateTiles, covering rows from startY down to startY - countY and
 * columns from startX up to startX + countX, with both ends included.
 */
package whisper.alarm;

public final class TileRange {

	public int startX;
	public int startY;
	public int countX;
	public int countY;

}
