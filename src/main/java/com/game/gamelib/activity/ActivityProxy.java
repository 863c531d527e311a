package com.game.gamelib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.game.gamelib.GameActivity;

/**
 * Receives GameActivity's lifecycle calls, after the activity itself has handled each one.
 * SetActivity comes before any of them.
 */
public interface ActivityProxy {
	void SetActivity(GameActivity activity);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onNewIntent(Intent intent);

	void onRestart();

	void onDestroy();

	void onStop();

	void onPause();

	void onResume();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
