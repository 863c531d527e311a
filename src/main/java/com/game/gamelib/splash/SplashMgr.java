/*
 * A lazily created singleton that lays a full-screen ImageView over the UnityPlayer view as a
 * splash screen and later removes it. onCreate stores the player and opens the asset splash at
 * once. The three Open variants differ only in image source and background colour. Each Open
 * variant returns early while a view exists, so only one splash shows at a time. CloseSplash
 * removes the view and recycles any decoded bitmap. Destroy drops the singleton, so the next
 * self() call builds a fresh one, while HasInstance checks for an instance without creating one.
 */
package com.game.gamelib.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.game.gamelib.R;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

public class SplashMgr {

	private ImageView m_splashView = null;
	private Bitmap m_splashBmp = null;
	UnityPlayer m_unityPlayer;

	private static SplashMgr mInstance;

	public static SplashMgr self() {
		if (mInstance == null) {
			synchronized (SplashMgr.class) {
				if (mInstance == null) {
					mInstance = new SplashMgr();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Lets callers test for an instance without self() creating one.
	 */
	public static boolean HasInstance(){
		return mInstance != null;
	}

	public void Destroy() {
		mInstance = null;
	}

	public void onCreate(UnityPlayer unityPlayer, Bundle savedInstanceState) {
		m_unityPlayer = unityPlayer;
		OpenSplash();
	}

	/**
	 * Needs m_unityPlayer set by onCreate; otherwise addView fails, and the failure is only
	 * printed by the catch.
	 */
	public void OpenSplash() {
		if (m_splashView != null) {
			return;
		}
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(
					"splash.png");
			// AssetManager.open throws when the file is missing, so a missing splash ends in the
			// catch rather than here.
			if (stream == null) {
				return;
			}
			m_splashView = new ImageView(UnityPlayer.currentActivity);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			m_splashView.setLayoutParams(lp);
			m_splashView.setBackgroundColor(Color.BLACK);
			m_splashView.setScaleType(ScaleType.CENTER);
			// The view is attached with a black background before the bitmap is decoded; the scale
			// type then changes to CENTER_CROP so the image fills the screen and its edges are
			// cropped.
			m_unityPlayer.addView(m_splashView);

			m_splashBmp = BitmapFactory.decodeStream(stream);
			stream.close();
			m_splashView.setImageBitmap(m_splashBmp);
			m_splashView.setScaleType(ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OpenSplash_Unity5() {
		if (m_splashView != null) {
			return;
		}
		try {
			// Same flow as OpenSplash, but with the image at this nested asset path and a white
			// background.
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(
					"bin/Data/splash.png");
			if (stream == null) {
				return;
			}
			m_splashView = new ImageView(UnityPlayer.currentActivity);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			m_splashView.setLayoutParams(lp);
			m_splashView.setBackgroundColor(Color.WHITE);
			m_splashView.setScaleType(ScaleType.CENTER);
			m_unityPlayer.addView(m_splashView);

			m_splashBmp = BitmapFactory.decodeStream(stream);
			stream.close();
			m_splashView.setImageBitmap(m_splashBmp);
			m_splashView.setScaleType(ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the splash from the bundled drawable resource
	public void OpenSplash_Unity2017() {
		if (m_splashView != null) {
			return;
		}
		try {

			m_splashView = new ImageView(UnityPlayer.currentActivity);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			m_splashView.setLayoutParams(lp);
			m_splashView.setBackgroundColor(Color.WHITE);
			m_splashView.setScaleType(ScaleType.CENTER);
			m_unityPlayer.addView(m_splashView);
			// No stream or bitmap is involved here, so m_splashBmp stays null and CloseSplash only
			// removes the view.
			m_splashView.setImageResource(R.drawable.unity_static_splash);
			m_splashView.setScaleType(ScaleType.CENTER_CROP);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each step checks for null and then clears its field, so a second call does nothing.
	 */
	public void CloseSplash() {
		try {
			if (m_splashView != null) {
				m_unityPlayer.removeView(m_splashView);
				m_splashView = null;
			}
			if (m_splashBmp != null) {
				m_splashBmp.recycle();
				m_splashBmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
