// Stand-in for the Umeng update SDK: every check finds no newer version, so (as with no update listener set) nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}
}
