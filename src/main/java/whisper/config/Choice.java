/*
 * A value and label pair. toValues collects the values in list order, and gives null rather than
 * an empty array for a null or empty list.
 */
package whisper.config;

import java.util.Iterator;
import java.util.List;

public final class Choice {
	public String value = null, label = null;
	
	public static String[] toValues(List list) {
		String[] s;
		
		if (list == null || list.size() <= 0) {
			s = null;
		} else {
			int i;
			Iterator iterator;
			s = new String[list.size()];
			i = 0;
			for (iterator = list.iterator(); iterator.hasNext(); i++) {
				s[i] = ((Choice) iterator.next()).value;
			}
		}
		
		return s;
	}
}
