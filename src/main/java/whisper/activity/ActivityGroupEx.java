/*
 * Extends ActivityGroup so that child activities other than the one showing can be destroyed and
 * dropped from the LocalActivityManager. Subclasses record each child's id in activityIds.
 * destroyInactiveActivities walks that list, skips the id the manager reports as current, and
 * passes every other id to removeActivity. removeActivity destroys the child, then uses reflection
 * to delete its entry from the manager's private mActivities map and mActivityArray list. A
 * garbage collection is requested once all removals are done.
 */
package whisper.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扩展ActivityGroup，可以销毁并移除不处于活动状态的Activity。
 */
public class ActivityGroupEx extends ActivityGroup 
{
	// 保存所有子活动的id。
	protected List activityIds; 

	public ActivityGroupEx()
	{
		activityIds = new ArrayList();
	}

    
    /**
    *
    * 
    *<p>
    * Description: 从ActivityGroup中移除某个页面
    * <p>
    *
    * @param id 活动id
    * @return 活动存在并已处理时返回true，否则false
    */
    private boolean removeActivity(String id) 
    {
        // Stays false when the id has no live activity, so no destroy or reflection happens for
        // it.
        boolean result = false;
        LocalActivityManager localActivityManager = this.getLocalActivityManager();

   		if (localActivityManager.getActivity(id) != null)
   		{
	        // Passing true finishes the child. The reflective steps below then delete its record
	        // from the manager's private collections as well.
	        localActivityManager.destroyActivity(id, true);
	
	        try
	        {
	        	// 移除mActivities
	            Field field = LocalActivityManager.class.getDeclaredField("mActivities");
	            if (field != null)
	            {
	                field.setAccessible(true);
	
	                Map mActivities = (Map)(field.get(localActivityManager));
	                if (mActivities != null)
	                {
	                	mActivities.remove(id);
	                }
	            }
	
	            // 移除mActivityArray
	            field = LocalActivityManager.class.getDeclaredField("mActivityArray");
	            if (field != null)
	            {
	            	field.setAccessible(true);
	            	
	            	ArrayList mActivityArray = (ArrayList)field.get(localActivityManager);	
	            	if (mActivityArray != null)
	            	{
	            		// Each record's class is asked for its own "id" field, and that field's
	            		// value is compared with the requested id.
	            		for (Object activityRecord : mActivityArray) 
	                    {
	                        field = activityRecord.getClass().getDeclaredField("id");
	                        if (field != null)
	                        {
	                            field.setAccessible(true);
	
	                            if (id.equals(field.get(activityRecord)))
	                            {                            
	                            	// Removing inside a for-each is followed at once by break, so
	                            	// the iterator is never advanced after the list changes.
	                            	mActivityArray.remove(activityRecord);
	                                break;
	                            }
	                        }
	                    }
	            		// Set once the array has been scanned, even if no record matched.
	            		result = true;
	            	}
	            }
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        	// A missing private field raises NoSuchFieldException and lands here. The child
	        	// has already been destroyed, so the call still reports true.
	        	result = true;
	        }
   		}

        return result;
    }
    
    /**
     * 销毁所有当前不处于活动状态的Activity，以节省内存空间。
     */
    public final void destroyInactiveActivities()
    {
    	LocalActivityManager localActivityManager = this.getLocalActivityManager();
    	String activeId = localActivityManager.getCurrentId();

    	// Ids are never removed from activityIds. Already-destroyed ids stay listed, and
    	// removeActivity returns false for them because getActivity finds nothing.
    	Iterator iter = activityIds.iterator();
    	while (iter.hasNext())
    	{
			String activityId = (String)iter.next();
			// The current id may be null before any child starts; then every listed id is treated
			// as inactive.
			if (activityId.equals(activeId) == false)
			{
				// 移除非当前活动Activity。
				this.removeActivity(activityId);
			}

		}

    	// Requested after all removals, so the destroyed children's memory can be reclaimed
    	// together.
    	System.gc();
    }
}
