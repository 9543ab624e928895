package whisper.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tab specs in a list and show neither tab views
 * nor tab activities. These shadows implement nothing, so the real classes run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** LocalActivityManager starts tab activities through ActivityThread, which asks this. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * ShadowActivity answers getParent() from a field only buildActivity sets, so tab activities
	 * that LocalActivityManager starts (their window inside the parent's) would think they stand
	 * alone. This one answers with the parent Activity.attach was given, as a device does.
	 */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/** The same for activity groups (the main screen, sub-tab groups), whose own shadow would answer otherwise. */
	@Implements(ActivityGroup.class)
	public static class RealGroupParent extends RealParent {
	}
}
