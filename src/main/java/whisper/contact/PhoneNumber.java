/*
 * A phone number with an optional extension, parsed from and printed as "number(extension)".
 */
package whisper.contact;

import java.io.Serializable;

public final class PhoneNumber implements Serializable {
	private String number, extension = "";
	
	public static PhoneNumber parse(String s) {
		int i, j;
		PhoneNumber num = new PhoneNumber();
		
		i = s.indexOf('(');
		// "123(45)" gives number "123" and extension "45"; with no closing parenthesis, "123(45"
		// still gives "45".
		num.number = i == -1 ? s : s.substring(0, i);
		
		if (i >= 0) {
			j = s.indexOf(')');
			num.extension = j == -1 ? s.substring(i + 1) : s.substring(i + 1, j);
		}
		
		return num;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		// Drops a leading "+86", so "+8612" stores "12"; parse does not strip it.
		if (number != null && number.startsWith("+86")) {
			this.number = number.substring(3);
		} else {
			this.number = number;
		}
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	@Override
	public String toString() {
		if (extension == null || extension.isEmpty()) {
			return number;
		} else {
			return String.format("%s(%s)", number, extension);
		}
	}
}
