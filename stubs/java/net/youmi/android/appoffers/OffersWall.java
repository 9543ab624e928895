// Stand-in for the Youmi offers wall SDK's wall screen: a plain, empty Activity (declared in the manifest).
package net.youmi.android.appoffers;

import android.app.Activity;

public class OffersWall extends Activity {
}
