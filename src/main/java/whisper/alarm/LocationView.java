/*
 * Overlay that draws a location icon at the position held by LocationTracker, projecting that
 * position through the shared TileMap on every draw. The icon is decoded once from a raw resource
 * in the constructor.
 */
package whisper.alarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;

import whisper.activity.R;
import whisper.service.LocationTracker;

public final class LocationView extends BaseMapView {

    private Bitmap locationBitmap;

	public LocationView(Context context, TileMap mapModel) {
		super(context, mapModel);
        locationBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.map_location));
	}
	
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LocationTracker tracker = LocationTracker.getInstance();
        PointF position = new PointF();
        mapModel.toPixel((float) tracker.getLongitude(), (float) tracker.getLatitude(), position);
        // The bitmap's top-left corner, not its centre, is placed on the projected point.
        canvas.drawBitmap(locationBitmap, position.x, position.y, paint);
    }
}
