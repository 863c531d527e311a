// Stand-in for Unity's UnityPlayerActivity, which the game's Unity build brings; not packaged in
// the jar. It shows a UnityPlayer as its content and makes itself the current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		setContentView(new UnityPlayer(this));
	}
}
