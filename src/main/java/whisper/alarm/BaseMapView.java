/*
 * Base for overlays drawn over the tile map: it holds the shared TileMap used to project
 * coordinates and one Paint for drawing.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public class BaseMapView extends View {

    protected TileMap mapModel;
    protected Paint paint;
    
	public BaseMapView(Context context, TileMap mapModel) {
		super(context);
		paint = new Paint();
		this.mapModel = mapModel;
	}
}
