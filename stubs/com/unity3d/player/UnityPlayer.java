// Stand-in for Unity's UnityPlayer, which the game's Unity build brings; not packaged in the jar.
// The view the game draws in, and the holder of the running activity.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
	}
}
