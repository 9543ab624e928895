/*
 * Reads the warning JSON asset in its constructor into two lists. warnings holds MenuLoader
 * entries that pair a sign code and a name with a comma-split list of grade colour codes. colors
 * holds Choice entries that pair a colour code with its name. The lookups search these lists
 * ignoring case: name to sign code, name to colour code, and warning name to the colour names of
 * its grades. getSignCodes and getGradeColors build their results on first use and keep them. If
 * the asset cannot be read, every list stays null and each lookup returns null.
 */
package whisper.config2;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.Choice;
import whisper.config.MenuLoader;

public final class WarningConfig {
	private static final String kWarningPath = "config/warning.json";

	private List warnings; // List<MenuLoader>
	/**
	 * List<Choice> of the choices held by warnings, built on the first getSignCodes call.
	 */
	private List signCodes;
	private List colors; // List<Choice>

	public WarningConfig(Context context) {
		final JSONObject json = android.support.v4.a.a.readAssetJson(context,kWarningPath);

		if (null != json) {
			loadWarnings(json);
			loadColors(json);
		}
	}

	private void loadWarnings(JSONObject json) {
		warnings = new Vector();
		final JSONArray codes = json.optJSONArray("signcodes");
		if (null != codes) {
			JSONObject code;
			MenuLoader item;
			for (int i = 0; i < codes.length(); ++i) {
				code = codes.optJSONObject(i);
				if (null != code) {
					item = new MenuLoader();
					item.choice.label = code.optString("signcode");
					item.choice.value = code.optString("chinesename");
					// A missing or empty grade splits into a one-element array holding an empty
					// string; "a,b" gives two codes.
					item.values = code.optString("grade").split(",");

					warnings.add(item);
				}
			}
		}
	}

	private void loadColors(JSONObject json) {
		colors = new Vector();

		final JSONArray cls = json.optJSONArray("signcolors");
		if (null != cls) {
			JSONObject cl;
			Choice item;
			for (int i = 0; i < cls.length(); ++i) {
				cl = cls.optJSONObject(i);
				if (null != cl) {
					item = new Choice();
					item.label = cl.optString("signcolor");
					item.value = cl.optString("chinesename");

					colors.add(item);
				}
			}
		}
	}

	public final String findSignCodeByName(String name) {
		String result = null;
		if (null == signCodes) {
			// Called only to build signCodes, which stays null when warnings was never loaded.
			getSignCodes();
		}
		if (null != signCodes) {
			Choice choice;
			for (Iterator iterator = signCodes.iterator(); iterator.hasNext(); ) {
				choice = (Choice) iterator.next();
				if (choice.value.equalsIgnoreCase(name)) {
					result = choice.label;
					break;
				}				
			}
		}
		return result;
	}

	public final List getSignCodes() {
		if (null == warnings) return null;

		if (null == signCodes) {
			signCodes = new Vector();

			MenuLoader item;
			for(Iterator iterator = warnings.iterator(); iterator.hasNext();) {
				item = (MenuLoader) iterator.next();
				// Adds the same Choice objects, so signCodes shares them with warnings.
				signCodes.add(item.choice);
			}
		}

		return signCodes;
	}

	public final String findColorCodeByName(String name) {
		String result = null;
		if (null != colors) {
			Choice choice;
			for (Iterator iterator = colors.iterator(); iterator.hasNext(); ) {
				choice = (Choice) iterator.next();
				if (choice.value.equalsIgnoreCase(name)) {
					result = choice.label;
					break;
				}				
			}
		}

		return result;
	}

	public final String[] getGradeColors(String grade) {
		if (null == warnings) return null;

		MenuLoader selection = null;
		MenuLoader item;
		for(Iterator iterator = warnings.iterator(); iterator.hasNext();) {
			item = (MenuLoader) iterator.next();
			// Matches the warning by its name, choice.value, not by its sign code.
			if (item.choice.value.equalsIgnoreCase(grade)) {
				selection = item;
				break;
			}
		}

		String name;
		if (null != selection) {
			// Labels are built on the first request and stored on the MenuLoader, so later calls
			// return the same array.
			if (null == selection.labels) {
				int len = selection.values.length;
				selection.labels = new String[len];

				for (int i = 0; i < len; ++i) {
					// colour code to colour name, empty when the code is unknown
					name = "";
					if (null != colors) {
						Choice choice;
						for (Iterator it = colors.iterator(); it.hasNext(); ) {
							choice = (Choice) it.next();
							// Each grade code is matched against colour codes. Values {a, b} with
							// only a known give {name of a, ""}.
							if (choice.label.equalsIgnoreCase(selection.values[i])) {
								name = choice.value;
								break;
							}
						}
					}
					selection.labels[i] = name;
				}
			}

			return selection.labels;
		}

		// Null when no warning has that name.
		return null;
	}

}
