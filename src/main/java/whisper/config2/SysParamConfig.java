/*
 * Reads the system parameter JSON asset once, in the constructor, through the shared AssetManager.
 * It exposes the GIS map URL, the server URL and a list of AlertInfo links. If the asset cannot be
 * read, all three fields stay null.
 */
package whisper.config2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import whisper.data.AlertInfo;

public class SysParamConfig extends AssetBackedModule {
	private static final String kSysParamPath = "config/sysparam.json";

	private String gisMapUrl;
	private String serverUrl;
	private List links;

	public SysParamConfig() {
		final JSONObject sysparam = android.support.v4.a.a.readAssetJson(assetManager, kSysParamPath);

		if (null != sysparam) {
			gisMapUrl = sysparam.optString("gismapurl");
			serverUrl = sysparam.optString("serverurl");
			// Adds a trailing slash when it is missing, so "host/app" becomes "host/app/", which
			// getSoapUrl relies on when it appends the script name.
			if (!serverUrl.endsWith("/")) serverUrl += '/';

			links = new ArrayList();
			JSONObject link;
			AlertInfo info;

			final JSONObject lks = sysparam.optJSONObject("links");
			if (null != lks) {
				Object key;
				for (Iterator iterator = lks.keys(); iterator.hasNext(); ) {
					key = iterator.next();
					// org.json's JSONObject.keys yields Strings, so this check only guards the
					// cast.
					if (!(key instanceof String)) continue;

					link = lks.optJSONObject((String) key);
					if (null != link) {
						info = new AlertInfo();

						info.setName(link.optString("chinesename"));
						info.setUrl(link.optString("url"));
						info.setIndex(link.optInt("section"));
						info.setImage( link.optString("image"));

						links.add(info);
					}
				}
			}
			// The list ends up in the reverse of the order in which the links object's keys were
			// iterated.
			Collections.reverse(links);
		}
	}

	public final String getGisMapUrl() {
		return gisMapUrl;
	}

	public final List getLinks() {
		return links;
	}

	public final String getServerUrl() {
		return serverUrl;
	}

}
