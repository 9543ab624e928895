// Stand-in for the Baidu map SDK's MapActivity (old com.baidu.mapapi API): a plain Activity that
// hosts a MapView. It sets no content view of its own.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
