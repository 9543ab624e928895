/*
 * A titled group of CategoryItem entries, possibly hidden, that sorts by its order number.
 */
package whisper.data;

import java.util.ArrayList;
import java.util.List;

public final class Section implements Comparable  {
	private boolean visible;
	private String title;
	private int order;
	private List items;
	
	public Section(int order,String caption,boolean show){
		this.order = order;
		title = caption;
		visible = show;
		items = new ArrayList();
	}

	public final void addItem(CategoryItem item){
		items.add(item);
	}
	
	public final boolean isVisible(){
		return visible;
	}
	
	public final String getTitle(){
		return title;
	}
	
	public final List getItems(){
		return items;
	}
	
	@Override
	public final int compareTo(Object arg0) {
		Section another = (Section)arg0;
		// Lower orders sort first: orders 2 and 5 give -3, so order 2 comes first.
		return order-another.order;
	}
}
