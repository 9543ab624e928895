/*
 * Reads the produces JSON asset once, in the constructor, into a list of Section groups. Each
 * group holds CategoryItems whose image paths are prefixed with the around-item icon directory.
 * The groups and each group's items are sorted by their natural order after loading. If the asset
 * cannot be read, getProduceGroups returns null rather than an empty list.
 */
package whisper.config2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.IconPaths;
import whisper.data.CategoryItem;
import whisper.data.Section;

public final class ProduceConfig {
	private static final String kProducePath = "config/produces.json";

	private List produceGroups; // List<CategoryGroup>

	public ProduceConfig(Context context) {
		final JSONObject producer = android.support.v4.a.a.readAssetJson(context, kProducePath);

		if (null != producer) {
			loadProduces(producer);
		}
	}

	private void loadProduces(JSONObject producer) {
		produceGroups = new ArrayList();
		JSONObject produce;

		final JSONArray produces = producer.optJSONArray("produces");
		if (null != produces) {
			for (int i = 0; i < produces.length(); ++i) {
				produce = produces.optJSONObject(i);
				if (null != produce) {
					loadProduceGroup(produce);
				}
			}

			// Sorted only when the produces array exists; otherwise the list stays empty but
			// non-null.
			Collections.sort(produceGroups);
		}
	}

	private void loadProduceGroup(JSONObject produce) {
		// org.json's optInt gives 0 and optString an empty string for missing keys, so an entry
		// without an image gets the bare directory as its path.
		int index = produce.optInt("index");
		String title = produce.optString("chinesename");
		boolean single = produce.optBoolean("single-select");
		final Section group = new Section(index, title, single);

		JSONArray datas = produce.optJSONArray("datas");
		if (null != datas) {
			JSONObject data;
			CategoryItem item;
			String subName;
			String imageName;

			for (int j = 0; j < datas.length(); ++j) {
				data = datas.optJSONObject(j);
				if (null != data) {
					index = data.optInt("index");
					subName = data.optString("chinesename");
					imageName = IconPaths.aroundItemIconDir + data.optString("image");
					item = new CategoryItem(index,subName,imageName);

					group.addItem(item);
				}
			}

			Collections.sort(group.getItems());

			// A group without a datas array is never added to the list.
			produceGroups.add(group);
		}
	}

	public final List getProduceGroups() {
		return produceGroups;
	}

}
