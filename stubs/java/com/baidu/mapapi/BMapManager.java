// Stand-in for the Baidu map SDK's BMapManager (old com.baidu.mapapi API). The stand-in map needs
// no key, engine or network, so every call only succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	// The SDK's general listener (network/permission state) is never given, so it is typed Object.
	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
