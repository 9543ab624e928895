/*
 * Activity whose onCreate only calls the superclass, so it shows no content.
 */
package com.hc.weather;

import android.app.Activity;
import android.os.Bundle;

public class WeatherActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
