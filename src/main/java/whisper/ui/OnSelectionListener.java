/*
 * Callback that receives the index of a newly checked SingleChoiceListView row.
 */
package whisper.ui;

public interface OnSelectionListener 
{
	public void onSelect(int index);
}
