/*
 * Reads and copies files bundled as assets, through the AssetManager of Unity's current activity.
 * ReadAssetFileBytes returns the whole file, or null on IOException. CopyAssets walks a directory
 * tree by recursion. CopyAssetsSync runs the copy on a new thread and then calls the callback.
 * Errors are printed and swallowed, so callers get no failure signal.
 */
package com.game.gamelib.io;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
	public static byte[] ReadAssetFileBytes(String filename)
	{
		final Activity activity = UnityPlayer.currentActivity;
		try (InputStream stream = activity.getAssets().open(filename))
		{
			byte[] bytes = new byte[1024];
			int length;
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Bytes accumulate in 1 KB chunks until read returns 0 or -1.
			while ((length = stream.read(bytes)) > 0)
			{
				output.write(bytes, 0, length);

			}
			output.close();
			return output.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static void CopyAssets(String oldPath, String newPath)
	{
		final Activity activity = UnityPlayer.currentActivity;
		try
		{
			// AssetManager.list returns no entries for a plain file, which is how a file is told
			// apart from a directory.
			String fileNames[] = activity.getAssets().list(oldPath);
			// No children: the path is a single file
			if (fileNames.length <= 0)
			{
				try (InputStream is = activity.getAssets().open(oldPath);
					FileOutputStream fos = new FileOutputStream(new File(newPath)))
				{
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					while ((byteCount = is.read(buffer)) != -1)
					{
						fos.write(buffer, 0, byteCount);
					}
					fos.flush();
				}
			}
			else
			{
				File dir = new File(newPath);
				dir.mkdirs();
				for (String fileName : fileNames)
				{
					// Example: with oldPath "data" holding a.bin, this recurses as
					// CopyAssets("data/a.bin", newPath + "/a.bin").
					CopyAssets(oldPath + "/" + fileName, newPath + "/" + fileName);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void CopyAssetsSync(final String oldPath, final String newPath, final Runnable callback)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CopyAssets(oldPath, newPath);
				// The callback runs on the worker thread, not the UI thread, and it runs even if
				// the copy failed, because CopyAssets catches every exception.
				callback.run();
			}
		});
		thread.start();
	}

}
