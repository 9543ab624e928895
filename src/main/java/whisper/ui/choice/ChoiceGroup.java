/*
 * A titled, expandable list of Choice objects whose selected flags convert to and from a bit mask,
 * where bit i stands for the choice at index i.
 */
package whisper.ui.choice;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceGroup
{
	private String title;
	private boolean expanded;
	
	private List choices;
	
	public ChoiceGroup(String title)
	{
		this.title = title;
		this.choices = new ArrayList();
	}
	
	public final void setSelection(int mask)
	{
		for(int i = 0; i < choices.size(); ++i)
		{
			Choice c = (Choice)choices.get(i);
			// Example: mask 5 (binary 101) selects choices 0 and 2 and clears choice 1. Bits
			// beyond the list are ignored.
			c.setSelected(((mask >> i) & 1) == 1);
		}
	}
	
	public final void addChoice(Choice choice)
	{
		choices.add(choice);
	}
	
	public final void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
	
	public final boolean isExpanded()
	{
		return expanded;
	}
	
	public final String getTitle()
    {
    	return title;
    }

	public final List getChoices()
    {
    	return choices;
    }
	
	public final int getSelectionMask()
    {
		int mask = 0;
		for(int i = 0; i < choices.size(); ++i)
		{
			Choice c = (Choice)choices.get(i);
			if(c.isSelected())
			{
				// Java shift counts wrap modulo 32, so only indices 0 to 31 map to distinct bits.
				mask |= (1 << i);
			}
		}
		
    	return mask;
    }
}
