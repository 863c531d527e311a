/*
 * Tests the static AndroidUtils and FileUtils calls against a live GameActivity. A fresh activity
 * comes from launch() before each test, and tearDown closes it and drops the splash. Calls that
 * show dialogs or post other UI work are followed by idle(), which runs the main looper's queue
 * before the assertions. Memory figures and the clipboard go through Robolectric's shadowed system
 * services, so a test can set what the code reads. File tests write into a per-test
 * TemporaryFolder.
 */
package com.game.gamelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.game.gamelib.io.FileUtils;
import com.game.gamelib.splash.SplashMgr;
import com.game.gamelib.utils.AndroidUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StaticCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<GameActivity> controller;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.close();
		SplashMgr.self().CloseSplash();
		SplashMgr.self().Destroy();
	}

	private static void idle() {
		// The main looper does not run queued tasks on its own under Robolectric, so posted work
		// waits until this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogsShowTheirTextAndButton() {
		AndroidUtils.ShowMessageBox("Title", "Content", "OK");
		idle();
		// The latest dialog is read after idle, because the box is only shown once the posted work
		// has run.
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Content", shadowOf(box).getMessage());
		assertEquals("OK", box.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		final List<String> clicks = new ArrayList<String>();
		AndroidUtils.ShowDialog("Title", "Message", "Go", () -> clicks.add("Go"));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[Go]", clicks.toString());

		// An empty button text with a null callback leaves the positive button hidden.
		AndroidUtils.ShowDialog("Title", "Message", "", null);
		idle();
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void memoryFiguresComeFromActivityManager() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 4000;
		info.availMem = 1500;
		info.threshold = 300;
		// CheckMemory returns total, available, threshold and then 1 for lowMemory true, giving
		// {4000, 1500, 300, 1}.
		info.lowMemory = true;
		shadowOf((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		assertEquals(1500, AndroidUtils.GetAvailMemory());
		assertArrayEquals(new long[] { 4000, 1500, 300, 1 }, AndroidUtils.CheckMemory());
	}

	@Test
	public void galleryCallbackGetsEmptyOrTheError() throws Exception {
		File image = tmp.newFile("shot.png");
		// The saved file must be a real image, so the splash asset's bytes are written into it.
		Files.write(image.toPath(), FileUtils.ReadAssetFileBytes("splash.png"));
		final List<String> answers = new ArrayList<String>();
		AndroidUtils.SaveImageToGallery(image.getPath(), "shot", answers::add);
		AndroidUtils.SaveImageToGallery(new File(tmp.getRoot(), "missing.png").getPath(), "none", answers::add);
		// Both answers arrive after idling, in call order: an empty string on success and an error
		// text naming the path on failure.
		idle();
		assertEquals("", answers.get(0));
		assertTrue(answers.get(1), answers.get(1).contains("missing.png"));
	}

	@Test
	public void clipboardGetsTheText() {
		AndroidUtils.CopyTextToClipboard("label", "copied");
		idle();
		ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deviceUuidIsKeptAndFollowsAndroidId() {
		Context context = UnityPlayer.currentActivity;
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		String first = AndroidUtils.getDeviceUuid();
		assertEquals(first, UUID.fromString(first).toString());
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
		// The stored UUID is read before ANDROID_ID, so a changed ANDROID_ID does not alter it.
		assertEquals(first, AndroidUtils.getDeviceUuid());

		// Another device: nothing stored yet, and another ANDROID_ID.
		context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().clear().commit();
		String second = AndroidUtils.getDeviceUuid();
		// With nothing stored, the UUID is derived again from "device-b", and a name-based UUID
		// from a different id differs.
		assertNotEquals(first, second);
		context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().clear().commit();
		// nameUUIDFromBytes is deterministic, so the same ANDROID_ID rebuilds the same UUID after
		// the prefs are cleared.
		assertEquals(second, AndroidUtils.getDeviceUuid());
	}

	@Test
	public void mainThreadIsTold() throws Exception {
		assertTrue(AndroidUtils.isMainThread());
		// The flag starts true, so a thread that never set it fails the assertion.
		final boolean[] other = { true };
		Thread thread = new Thread(() -> other[0] = AndroidUtils.isMainThread());
		thread.start();
		// join makes the other thread's write visible before the flag is read.
		thread.join();
		assertFalse(other[0]);
	}

	@Test
	public void assetsAreReadAndCopied() throws Exception {
		// The path is relative, so the test has to run from the module root where src/main/assets
		// lies.
		byte[] splash = Files.readAllBytes(new File("src/main/assets/splash.png").toPath());
		assertArrayEquals(splash, FileUtils.ReadAssetFileBytes("splash.png"));
		// A missing asset gives null rather than an exception.
		assertNull(FileUtils.ReadAssetFileBytes("missing.png"));

		File file = new File(tmp.getRoot(), "splash.png");
		FileUtils.CopyAssets("splash.png", file.getPath());
		assertArrayEquals(splash, Files.readAllBytes(file.toPath()));

		// A folder: Robolectric lists nested paths below one level, so the test copies a leaf folder.
		File tree = new File(tmp.getRoot(), "Data");
		final CountDownLatch done = new CountDownLatch(1);
		FileUtils.CopyAssetsSync("bin/Data", tree.getPath(), done::countDown);
		// await waits up to ten seconds for the completion callback and returns false on a
		// timeout, which fails the test.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/bin/Data/splash.png").toPath()),
				Files.readAllBytes(new File(tree, "splash.png").toPath()));
	}
}
