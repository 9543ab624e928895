/*
 * Lazily created singleton that holds version settings from the version JSON asset: the app name,
 * an update URL, a set of product names to hide, and a map from action name to ModifyOption. The
 * other methods give useful answers only after load has run, and each load call clears and refills
 * the set and the map. AddinsConfig calls isIgnored and then applyModify while it builds its
 * product list.
 */
package whisper.config2;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.MenuItem;

public final class VersionConfig {
	private static final String kVersionPath = "config/version.json";
	private HashSet ignoredProducts = new HashSet();
	private HashMap modifyOptions = new HashMap();
	private String appName;
	private String updateUrl;

	/**
	 * Created on the first call and kept for the process; nothing here resets it.
	 */
	public static VersionConfig getInstance() {
		if (null == instance) {
			instance = new VersionConfig();
		}
		return instance;
	}
	private static VersionConfig instance;
	private VersionConfig() {
	}

	public final void load(Context context) {
		// Cleared first so a reload drops entries missing from the new asset. appName and
		// updateUrl keep their old values if the asset cannot be read.
		ignoredProducts.clear();
		modifyOptions.clear();

		final JSONObject version = android.support.v4.a.a.readAssetJson(context, kVersionPath);
		if (null != version) {
			appName = version.optString("name");
			updateUrl = version.optString("update_url");

			JSONObject organizer = version.optJSONObject("product");
			if (null != organizer) {
				JSONArray products = organizer.optJSONArray("ignor");
				if (null != products) {
					String name;
					for (int i = 0; i < products.length(); ++i) {
						// optString gives an empty string for a missing or null entry, and that
						// empty string is also added as a name.
						name = products.optString(i);
						ignoredProducts.add(name);
					}
				}

				// organizer is reused: from here on it refers to the modify object inside product.
				organizer = organizer.optJSONObject("modify");
				if (null != organizer) {
					ModifyOption mo;
					JSONObject option;
					Object key;
					for (Iterator iterator = organizer.keys(); iterator.hasNext(); ) {
						key = iterator.next();
						if (!(key instanceof String)) continue;

						option = organizer.optJSONObject((String) key);
						if (null != option) {
							mo = new ModifyOption();

							mo.addMore = option.optBoolean("isaddmore");
							mo.image = option.optString("image");

							// Keyed by the option's JSON key, which applyModify matches against
							// MenuItem.getAction, not against the name that isIgnored checks.
							modifyOptions.put(key, mo);
						}
					}
				}
			}
		}
	}

	public final void applyModify(MenuItem item) {
		final String name = item.getAction();
		final ModifyOption option = (ModifyOption) modifyOptions.get(name);

		if (null != option) {
			item.setAddMore(option.addMore);
			item.setImage(option.image);
		}
	}

	public final boolean isIgnored(String name) {
		return ignoredProducts.contains(name);
	}

	public final boolean isProfessional() {
		// Case-insensitive, and false when appName is null because load has not run.
		return "professional".equalsIgnoreCase(appName);
	}

	public final boolean isLiteVersion() {
		// Same test as isProfessional, for the "lite" edition.
		return "lite".equalsIgnoreCase(appName);
	}

	public final String getAppName() {
		return appName;
	}

	public final String getUpdateUrl() {
		return updateUrl;
	}

}
