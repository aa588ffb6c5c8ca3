/*
 * Base for classification rules with do-nothing defaults: no match, level 0, no extra; classify
 * calls reset, matches, getExtra, then getLevel.
 */
package app.clean;

import android.app.ActivityManager.RunningAppProcessInfo;

public abstract class ProcessMatcher
{
	public int getLevel(){
		return 0;
	}
	public void reset(){
	}
	public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
		return false;
	}
	public String getExtra(String key) {
		return null;
	}
}
