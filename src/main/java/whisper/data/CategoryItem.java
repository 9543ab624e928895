package whisper.data;

/**
 * One product category of a Section: its name and icon asset path. Sorts by index, ascending.
 */
public final class CategoryItem implements Comparable {
	private int index;
	private String name;
	private String icon;

	public CategoryItem(int index, String name, String icon) {
		this.index = index;
		this.name = name;
		this.icon = icon;
	}

	public final String getName() {
		return name;
	}

	public final String getIcon() {
		return icon;
	}

	@Override
	public final int compareTo(Object another) {
		return index - ((CategoryItem) another).index;
	}
}
