/*
 * Holds the app-wide state that the activity, dialogs and background tasks share through static
 * fields. This covers the current activity and context, the parallel sound-name and description
 * arrays, the looping settings and counters, and the remote list, sound and description locations.
 * GetSoundDir and SoundFileExists resolve names against the external cache directory.
 * gMainActivityContext must therefore be set before either is called, which MainActivity.onCreate
 * does first.
 */
package com.quarelor.soundeffectplayer;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import java.io.File;

public class Globals {
	public static Context gMainActivityContext = null;
	public static MainActivity gMainActivity = null;
	public static Resources gRes = null;
	public static NetworkAccess gNetworkAccessThread = null;
	public static boolean gShortMsgsOn = true;
	public static boolean gDebugOn = false;
	public static boolean gLoggingOn = true;
	public static boolean gIsLooping = false;
	public static boolean gSoundOn = true;
	public static View gDeletedView = null;
	public static String gFileList = null;
	/**
	 * Volume on a 0 to 100 scale, which LoopLastSound maps logarithmically to the player's 0 to 1
	 * range.
	 */
	public static float gameVolume = 50.0f; 
	/**
	 * Seconds between loop plays; HandleLoopSound multiplies this by 1000.
	 */
	public static int gLoopDelay = 30;
	public static int gLoopCount = 10;
	/**
	 * Delayed loop posts minus finished plays; the loop and stop buttons are reset only when this
	 * falls to -1 or below.
	 */
	public static int gHandlerCount = 0;
	public static Handler gLoopHandler = null;
	public static MediaPlayer mp = null;
	public static LoadingDlg gLoadingDlg = null;
	public static String[] gSoundFileArray;
	public static String[] gSoundDescArray;
	public static String gSoundListUrl = "http://www.soundhost.example/soundapp/cgi-bin/dirlist.php";
	public static String gSoundDirectoryUrl = "http://www.soundhost.example/soundapp/sounds/";
	public static String gDescDirectoryUrl = "http://www.soundhost.example/soundapp/sounddescs/";
	public static String gLastSoundFile = null;

	/**
	 * The trailing "/" lets a bare file name be appended directly.
	 */
	public static String GetSoundDir() {
		String fpath = Globals.gMainActivityContext.getExternalCacheDir().toString() + "/";
		return (fpath);
	}

	public static boolean SoundFileExists(int pos) {
		boolean fexists = false;
		// pos must be a valid index into gSoundFileArray.
		String fpath = Globals.GetSoundDir() + gSoundFileArray[pos];
		File file = new File(fpath);
    	fexists = file.exists();
    	return (fexists);
	}
}
