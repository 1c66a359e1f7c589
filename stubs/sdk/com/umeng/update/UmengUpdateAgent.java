// Stand-in for the Umeng update SDK: every check finds no newer version, so (as with no update listener set) nothing is shown; checks counts the forced checks.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static int checks;

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
		checks++;
	}
}
