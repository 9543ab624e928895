/*
 * Builds a list of MenuItem products from the addins JSON asset, filtered and adjusted through the
 * VersionConfig singleton, and splits it into two sorted views. loadProducts fills the list only
 * when it is empty, so refresh, which clears it, is what lets a later loadProducts call read the
 * asset again. getPlainProducts and getSpecialProducts each copy the items whose isAddMore flag is
 * false or true, sort the copy, and leave the stored list in file order.
 */
package whisper.config2;

import android.content.res.AssetManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.MenuItem;

public class AddinsConfig extends AssetBackedModule {
	private static final String kProductPath = "config/addins_wo.json";

	/**
	 * Filled by loadProducts and emptied by refresh.
	 */
	private List products = new Vector(); // List<MenuItem>

	@Override
	public final void refresh() {
		products.clear();
		super.refresh();
	}

	public final void loadProducts(final AssetManager assets) {
		// A non-empty list means the asset was already read; an asset with no usable products
		// leaves the list empty, so every later call reads it again.
		if (products.size() > 0) return;

		JSONObject product = null;

		final JSONObject addins = android.support.v4.a.a.readAssetJson(assets,kProductPath);
		if (null == addins) {
			return;
		}

		final VersionConfig version = VersionConfig.getInstance();

		final JSONArray products = addins.optJSONArray("products");
		if (null != products) {
			boolean ignored;
			for (int i = 0; i < products.length(); ++i) {
				product = products.optJSONObject(i);
				if (null != product) {
					final MenuItem item = MenuItem.fromJson(product);
					
					// Ignored names are dropped before applyModify runs, so modify options reach
					// only the surviving items. If VersionConfig.load has not run, its set and map
					// are empty, and nothing is ignored or modified.
					ignored = version.isIgnored(item.getName());
					if (!ignored) {
						version.applyModify(item);
						this.products.add(item);
					}
				}
			}
		}
	}

	public final List getPlainProducts() {
		if (null == products) {
			return null;
		}

		MenuItem item;
        Vector plains = new Vector();
        for(Iterator iterator = products.iterator(); iterator.hasNext();) {
        	item = (MenuItem) iterator.next();
        	if (!item.isAddMore()) {
        		plains.add(item);
        	}
        }

        // Collections.sort needs MenuItem to be Comparable and orders by its compareTo.
        Collections.sort(plains);
        return plains;
	}

	public final List getSpecialProducts() {
		if (null == products) {
			return null;
		}

		MenuItem item;
        Vector specials = new Vector();
        for(Iterator iterator = products.iterator(); iterator.hasNext();) {
        	item = (MenuItem) iterator.next();
        	if (item.isAddMore()) {
        		specials.add(item);
        	}
        }

        Collections.sort(specials);
        return specials;
	}

}
