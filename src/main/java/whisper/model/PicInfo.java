/*
 * Holds one picture's URL, name and optional date. Instances order by date ascending, which
 * NewlyPicsTask uses to sort its list.
 */
package whisper.model;

import java.util.Date;

public final class PicInfo implements Comparable {
	private String url;
	private String name;
	private Date date;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Date getDate() {
		return date;
	}

	/**
	 * Only dates are compared, so both sides need a non-null date. Equal dates give 0 whatever the
	 * name or URL.
	 */
	public final int compareTo(Object o) {
		PicInfo another = (PicInfo) o;
		return date.compareTo(another.date);
	}
}
