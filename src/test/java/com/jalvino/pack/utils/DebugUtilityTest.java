/*
 * Robolectric tests of DebugUtility. logE writes to logcat and, with external storage mounted,
 * appends a line to logs/log.txt under the app's Android/data folder. Without external storage,
 * the root folder moves into the app's private media directory, and a null context logs to logcat
 * only.
 */
package com.jalvino.pack.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugUtilityTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void logEWritesToLogcatAndAppendsADatedLineToTheLogFile() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DebugUtility.logE(context, "Tag", "first");
		DebugUtility.logE(context, "Tag", "second");

		// Index 1 is the second call, since each logE adds one logcat entry under its tag.
		assertEquals("second", ShadowLog.getLogsForTag("Tag").get(1).msg);
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.jalvino.pack.blackwallpapers/";
		assertEquals(root, DebugUtility.getRootFolder(context));
		assertTrue(DebugUtility.isSDCardEnabled(context, "logs"));
		List<String> lines = Files.readAllLines(new File(root + "logs", "log.txt").toPath());
		assertEquals(2, lines.size());
		// Each line holds the date and time, the tag and the message, separated by two spaces.
		assertTrue(lines.get(1), lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  Tag  second"));
		assertTrue(new File(DebugUtility.getDownloadsPath(context)).isDirectory());
	}

	@Test
	public void rootFolderIsInsideThePrivateMediaFolderWithoutExternalStorage()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		String media = context.getDir("media", Context.MODE_PRIVATE).getAbsolutePath();
		assertEquals(media + "/com.jalvino.pack.blackwallpapers/", DebugUtility.getRootFolder(context));
	}

	@Test
	public void nullContextLogsToLogcatOnly()
	{
		DebugUtility.logE(null, "Tag", "only logcat");
		assertEquals("only logcat", ShadowLog.getLogsForTag("Tag").get(0).msg);
	}
}
