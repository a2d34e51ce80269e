/*
 * Appends timestamped lines to log.txt under the app's storage folder and mirrors each one to
 * logcat as an error. logToFile builds the folder through getTempPath, getRootFolder and
 * getRootFolderWithoutPackage, creates it with isSDCardEnabled, then appends while holding a
 * shared lock so that writers in this class do not interleave lines. getDownloadsPath separately
 * returns a cache directory named after the app's long name.
 */
package com.jalvino.pack.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.util.Log;

import com.jalvino.pack.blackwallpapers.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DebugUtility
{
	private static final String LOG_FOLDER = "logs";
	/**
	 * Both flags are constant true, so file logging is skipped only when no Context is given.
	 */
	private static final boolean DEBUG = true;
	private static final boolean DEBUG_FILE = true;
	/**
	 * Created lazily by getSyncObject, and every file append locks on it.
	 */
	private static Object syncObject;
    /**
     * Within this class the formatter is used only under the lock, which keeps the non-thread-safe
     * SimpleDateFormat from concurrent use.
     */
    public static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static void logE(Context context, String tag, String e)
	{
		// The file write runs first, so slow storage delays the logcat line.
		logToFile(context, tag, e);
		Log.e(tag, e);
	}
	
	private static void logToFile(Context context, String tag, String message)
	{
		if (!DEBUG || !DEBUG_FILE || context == null)
			return;

		synchronized (getSyncObject())
		{
			String tempFolder = getTempPath(context, LOG_FOLDER);
			if (isSDCardEnabled(context, LOG_FOLDER))
			{
				// For example <external>/Android/data/<package>/logs/log.txt when external storage
				// is mounted.
				File logFile = new File(tempFolder + File.separator + "log.txt");

				if (!logFile.exists())
				{
					try
					{
						logFile.createNewFile();
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				}
				// The true flag opens the file in append mode, so earlier lines are kept.
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)))
				{
					buf.append(dateTimeFormatter.format(Calendar.getInstance().getTime()) + "  " + tag + "  " + message);
					buf.newLine();
				}
				catch (IOException e)
				{
				    e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Class-level synchronization ensures every caller receives the same lock object.
	 */
	private static synchronized Object getSyncObject()
	{
		if (syncObject == null)
			syncObject = new Object();

		return syncObject;
	}
	
	/**
	 * No trailing separator is added, so callers must put File.separator before a file name.
	 */
	public static String getTempPath(Context context, String fileName)
	{
		return getRootFolder(context) + fileName;
	}

	public static String getRootFolder(Context context)
	{
		// Used only when no Context is given.
		String appName = "com.gobo.Temp";
		if (context != null)
		{
			appName = context.getApplicationContext().getPackageName();
		}
		return getRootFolderWithoutPackage(context) + appName + File.separator;
	}

	public static String getRootFolderWithoutPackage(Context context)
	{
		String storagePath = null;

		String state = Environment.getExternalStorageState();
		boolean isTempStorageAccessibile = Environment.MEDIA_MOUNTED.equals(state);

		// Fall back to the app's private directory when external storage is not mounted
		if (isTempStorageAccessibile || context == null)
		{
			// The trailing slash lets getRootFolder append the package name directly.
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
		}
		else
		{
			File fileStorageDir = (new ContextWrapper(context)).getDir("media", Context.MODE_PRIVATE);
			storagePath = fileStorageDir.getAbsolutePath() + File.separator;
		}

		return storagePath;
	}
	
	public static boolean isSDCardEnabled(Context context, String subFolder)
	{
		boolean result = true;
		File tempFile = new File(getTempPath(context, subFolder));

		// mkdirs returns false when the folder already exists, so writability decides the result
		// rather than mkdirs.
		tempFile.mkdirs();
		result = tempFile.canWrite();
		
		return result;
	}	
	
    public static String getDownloadsPath(Context context)
    {
    	// The long app name appears twice, giving a nested <name>/<name> folder inside the
    	// directory that StorageUtils picks.
    	File pictureFile=StorageUtils.getOwnCacheDirectory(context, context.getString(R.string.app_name_long)+File.separator+context.getString(R.string.app_name_long));
		return pictureFile.getAbsolutePath();
    }
}
