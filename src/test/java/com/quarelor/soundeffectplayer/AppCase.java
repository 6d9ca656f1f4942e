/*
 * Shared setup for the Robolectric tests. Before each test it starts a SoundHost serving
 * stubs/host/sample, points the Globals URLs at it, resets the static Globals the jobs change and
 * fakes playback; after each test it stops the host. The helpers find views by their exact text
 * and read the sound table, whose rows come in threes per sound.
 */
package com.quarelor.soundeffectplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import soundhost.SoundHost;

/** What the tests share: the stand-in sound host that Globals points at, and the phone's screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * The length in milliseconds reported for every played sound; tests idle this long to let a
     * play end.
     */
    static final int PLAY_MS = 500;
    SoundHost host;
    /**
     * Counts plays begun, one for each time the media info provider answers for an existing file.
     */
    int plays;
    File soundDir;

    @Before
    public void startHost() throws IOException {
        host = new SoundHost(new File("stubs/host/sample"));
        Globals.gSoundListUrl = host.url() + "cgi-bin/dirlist.php";
        Globals.gSoundDirectoryUrl = host.url() + "sounds/";
        Globals.gDescDirectoryUrl = host.url() + "sounddescs/";
        // Globals is static and outlives a test: put back what the jobs change.
        Globals.gLastSoundFile = null;
        Globals.gIsLooping = false;
        Globals.gHandlerCount = 0;
        Globals.gLoopDelay = 30;
        Globals.gLoopCount = 10;
        Globals.gameVolume = 50;
        // The folder that put writes into; the tests also find the app's downloaded files here.
        soundDir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Each AsyncTask's background work runs at once on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app plays only gLastSoundFile: it plays for PLAY_MS when that file exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // No play is counted when the last sound file is missing.
            if (!new File(Globals.gLastSoundFile).exists()) return null;
            plays++;
            return new ShadowMediaPlayer.MediaInfo(PLAY_MS, 0);
        });
    }

    @After
    public void stopHost() {
        host.stop();
    }

    MainActivity start() {
        // setup drives the activity through create, start and resume, so its onCreate work has run
        // on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void put(String name, String text) throws IOException {
        try (FileWriter writer = new FileWriter(new File(soundDir, name))) {
            writer.write(text);
        }
    }

    static void idle() {
        // Runs what is due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first; a Button is a TextView, so buttons match by their label. Returns null when no
     * view has exactly that text.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the activity's button with that text, then lets the main looper run. */
    static void click(MainActivity activity, String text) {
        // A missing button gives null here and the click throws, failing the test.
        find(activity.findViewById(R.id.buttontable), text).performClick();
        idle();
    }

    /** Clicks the dialog's button with that text, then lets the main looper run. */
    static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** A sound's rows are its title, its description and a separator. */
    static TableRow row(MainActivity activity, int sound) {
        // Sound 2's title row is child 6, after sounds 0 and 1 with three rows each.
        return (TableRow) ((TableLayout) activity.findViewById(R.id.soundlist)).getChildAt(3 * sound);
    }

    static TextView title(MainActivity activity, int sound) {
        return (TextView) row(activity, sound).getChildAt(0);
    }

    static String desc(MainActivity activity, int sound) {
        // Child 3 * sound + 1 is the description row, right below the title.
        TableRow tr = (TableRow) ((TableLayout) activity.findViewById(R.id.soundlist)).getChildAt(3 * sound + 1);
        return ((TextView) tr.getChildAt(0)).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog built, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
