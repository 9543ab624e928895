/*
 * Base map screen for subclasses. It creates a MapView bound to the application's BMapManager,
 * centres it at 20°N 120°E at zoom 5, and keeps one popup view attached to the map. As a
 * TapListener, a tapped overlay item moves the popup to the item's point, shows it and pans the
 * map so the popup fits, while a tap on bare map hides it. The manager is started on resume and
 * stopped on pause. Subclasses swap the popup content with setPopupLayout after super.onCreate.
 */
package whisper.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import whisper.typhoon.map.TapListener;

public class BaiduMapActivity extends MapActivity 
	implements TapListener
{
	private BMapManager mapManager;

	private MapController mapController;

	protected MapView mapView;

	private MapView.LayoutParams popupLayoutParams;
	protected View popupView;

	/**
	 * Removing the old view first keeps a single popup child on the map. This call needs
	 * popupLayoutParams to exist already, so onCreate builds those before its first call.
	 */
	public final void setPopupLayout(int resourceId)
	{
		mapView.removeView(popupView);
		popupView = getLayoutInflater().inflate(resourceId, null);
		mapView.addView(popupView, popupLayoutParams);
		popupView.setVisibility(View.GONE);
	}

	@Override
	public void onItemTapped(OverlayItem item)
	{
		GeoPoint center = item.getPoint();

		// 调整弹出窗口位置。
		popupLayoutParams.point = center;
		// The popup follows the tapped point through the shared layout params, which were created
		// with no point.
		this.mapView.updateViewLayout(popupView, popupLayoutParams);
		popupView.setVisibility(View.VISIBLE);

		// 移动到标记点以北五分之一纬度跨度的位置，使弹出窗口完整显示。
		GeoPoint around = new GeoPoint(center.getLatitudeE6() + this.mapView.getLatitudeSpan() / 5, center.getLongitudeE6());
		
		// The map pans to a point north of the marker by one fifth of the visible latitude span.
		// For example, a span of 2000000 microdegrees moves the target 400000 north.
		this.mapController.animateTo(around);
	}

	@Override
	public final void onMapTapped()
	{
		popupView.setVisibility(View.GONE);
	}

	public final BMapManager getMapManager()
	{
		return mapManager;
	}

	public final MapController getMapController()
	{
		return mapController;
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mapManager = ((WhisperApp)getApplication()).getMapManager();
		mapView = new MapView(this);

		//如果使用地图SDK，请初始化地图Activity
		mapView.setClickable(true);
		// The map activity is initialised with the shared manager before the view's controller and
		// overlays are used.
		super.initMapActivity(mapManager);
		
		mapView.setDrawOverlayWhenZooming(true);

		//获取地图控制器
		mapController = mapView.getController();
		GeoPoint geoPoint = new GeoPoint((int)(20 * 1e6), (int)(120 * 1e6));
		mapController.setCenter(geoPoint);
		mapController.setZoom(5);

		popupLayoutParams = new MapView.LayoutParams(
			MapView.LayoutParams.WRAP_CONTENT, 
			MapView.LayoutParams.WRAP_CONTENT, 
			null, 
			81);
		// Must follow creation of popupLayoutParams, which setPopupLayout passes to addView.
		setPopupLayout(R.layout.popview);
    }

	@Override
    protected void onDestroy()
	{
        super.onDestroy();
    }

	@Override
    protected void onPause()
	{
        //如果使用地图SDK，需要此方法
        if (mapManager != null)
        {
            // The manager is null if the application supplied none, in which case start and stop
            // are skipped.
            mapManager.stop();
        }

        super.onPause();
    }

	@Override
    protected void onResume()
	{
        //如果使用地图SDK，需要此方法
        if (mapManager != null)
        {
            mapManager.start();
        }

        super.onResume();
    }
}
