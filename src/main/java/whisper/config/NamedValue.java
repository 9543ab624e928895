/*
 * A key and value pair whose equality looks only at the key. valuesOf collects values in order,
 * and gives null for a null or empty list.
 */
package whisper.config;

import java.util.List;

public final class NamedValue {
	public String key = "", value = "";
	
	public static String[] valuesOf(List list) {
		if (list == null) {
			return null;
		}
		int i;
		final int size = list.size();
		if (size <= 0) {
			return null;
		}
		String[] values = new String[size];
		for (i = 0; i < size; i++) {
			values[i] = ((NamedValue) list.get(i)).value;
		}
		return values;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof NamedValue) {
			// Two pairs with key "a" are equal whatever their values.
			return key.equals(((NamedValue) object).key);
		} else {
			return super.equals(object);
		}
	}
}
