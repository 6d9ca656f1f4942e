/*
 * Each test drives one user job through MainActivity against the sample host set up by AppCase.
 * Local sounds are written with put before start, since the activity reads the folder on start.
 * Delayed work such as loop replays is reached by moving the main looper's clock with idleFor, and
 * plays are counted through AppCase's media provider.
 */
package com.quarelor.soundeffectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.SeekBar;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** One test a job, through MainActivity as the app joins it. */
public class JobsTest extends AppCase {
    /**
     * The green of sounds held locally; Color.GREEN is full green, which is not this.
     */
    static final int GREEN = Color.argb(255, 0, 128, 0);

    static void idleFor(long ms) {
        // Moves the main looper's clock on by ms, running the delayed posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setProgress fires the bar's change listener, so the dialog's label updates as if dragged.
     */
    static void setBar(Dialog dialog, int id, int value) {
        ((SeekBar) dialog.findViewById(id)).setProgress(value);
    }

    @Test
    public void startShowsButtonsAndLocalSoundsWithTheirDescriptions() throws Exception {
        put("door.ogg", "x");
        put("door.desc", "A door");
        put("alarm.ogg", "x");
        put("alarm.desc", "An alarm");

        MainActivity activity = start();

        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
        assertFalse(activity.findViewById(R.id.stopbutton).isEnabled());
        // Titles come sorted by name and without the .ogg ending.
        assertEquals("alarm", title(activity, 0).getText().toString());
        // A description read from a local file ends with a newline; a fetched one, as in the List
        // test, does not.
        assertEquals("An alarm\n", desc(activity, 0));
        assertEquals("door", title(activity, 1).getText().toString());
        assertEquals(GREEN, title(activity, 1).getCurrentTextColor());
    }

    @Test
    public void listShowsTheHostsSoundsRedOrGreenWithDescriptions() throws Exception {
        put("chime.ogg", "x");
        MainActivity activity = start();

        // After List, sounds not held locally are red and the local chime.ogg shows green at index
        // 2.
        click(activity, "List");

        assertEquals("bell", title(activity, 0).getText().toString());
        assertEquals(Color.RED, title(activity, 0).getCurrentTextColor());
        assertEquals("A bright bell, struck once.", desc(activity, 0));
        assertEquals(GREEN, title(activity, 2).getCurrentTextColor());
        assertEquals("whistle", title(activity, 3).getText().toString());
        assertEquals("No description found", desc(activity, 3));
        // The loading dialog is closed once the list and descriptions have arrived.
        assertFalse(dialog().isShowing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses to fetch and says why.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity, "List");
        assertTrue(text(dialog(), R.id.mesgbox_text).startsWith("Internet is not Available."));
    }

    @Test
    public void playDownloadsThePlaysAndEnablesLoopWhenItEnds() {
        MainActivity activity = start();
        // Fetches the list without the button, then puts the buttons in their playing state so the
        // test can see the end of play restore them.
        Globals.gNetworkAccessThread.GetSoundList();
        idle();
        activity.DisableLoopButton();
        activity.EnableStopButton();

        // Row 3 is the whistle, not held locally, so a tap downloads it first and then plays it.
        row(activity, 3).performClick();
        idle();

        File whistle = new File(soundDir, "whistle.ogg");
        // Equal lengths show the whole sample file was copied.
        assertEquals(new File("stubs/host/sample/sounds/whistle.ogg").length(), whistle.length());
        assertEquals(whistle.getPath(), Globals.gLastSoundFile);
        assertEquals(GREEN, title(activity, 3).getCurrentTextColor());
        assertEquals(1, plays);
        // Once PLAY_MS has passed the completion handler restores the buttons.
        idleFor(PLAY_MS);
        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
        assertFalse(activity.findViewById(R.id.stopbutton).isEnabled());
    }

    @Test
    public void deleteRemovesTheSoundAndItsDescriptionOnYesOnly() throws Exception {
        put("bell.ogg", "x");
        put("bell.desc", "Bell");
        put("chime.ogg", "x");
        MainActivity activity = start();
        File bell = new File(soundDir, "bell.ogg");

        row(activity, 0).performLongClick();
        // A long press asks first, naming the sound in the title; No leaves the file.
        assertEquals("About to Delete bell", shadowOf(dialog()).getTitle());
        click(dialog(), "No");
        assertTrue(bell.exists());

        row(activity, 0).performLongClick();
        click(dialog(), "Yes");
        assertFalse(bell.exists());
        // Yes removes the description too, and the row turns red as the sound now exists only on
        // the host.
        assertFalse(new File(soundDir, "bell.desc").exists());
        assertEquals(Color.RED, title(activity, 0).getCurrentTextColor());

        Globals.gDeletedView = row(activity, 1);
        // DeleteFileDlg2 is built directly; its positive button must delete chime.ogg and turn row
        // 1 red.
        new DeleteFileDlg2(activity, "chime.ogg", row(activity, 1));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(soundDir, "chime.ogg").exists());
        assertEquals(Color.RED, title(activity, 1).getCurrentTextColor());
    }

    @Test
    public void loopReplaysTheLastSoundEveryDelayUntilTheCountRunsOut() throws Exception {
        put("bell.ogg", "x");
        MainActivity activity = start();
        click(activity, "Loop");
        // With no sound chosen, Loop shows a message in place of the loop dialog.
        assertEquals("No Sound Has Been Selected!", text(dialog(), R.id.mesgbox_text));

        // Tapping the local bell plays it once, so plays is 1; idling PLAY_MS ends that play.
        row(activity, 0).performClick();
        idle();
        idleFor(PLAY_MS);
        click(activity, "Loop");
        setBar(dialog(), R.id.loopValBar, 2);
        setBar(dialog(), R.id.loopCountBar, 3);
        assertEquals("Play Every 2 seconds", text(dialog(), R.id.loopTextVal));
        assertEquals("Play 3 times", text(dialog(), R.id.loopCountVal));
        click(dialog(), "OK");
        // OK plays at once, so plays goes from 1 to 2.
        assertEquals(2, plays);
        assertTrue(activity.findViewById(R.id.stopbutton).isEnabled());

        // A replay comes the play's length plus the 2 second delay after the last one began.
        idleFor(PLAY_MS + 2000);
        assertEquals(3, plays);
        assertFalse(activity.findViewById(R.id.loopbutton).isEnabled());
        // A count of 3 gives three loop plays, numbers 2 to 4; no fifth comes in the next two
        // periods.
        idleFor(2 * (PLAY_MS + 2000));
        assertEquals(4, plays);
        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
        assertFalse(activity.findViewById(R.id.stopbutton).isEnabled());

        click(activity, "Loop");
        setBar(dialog(), R.id.loopValBar, 9);
        setBar(dialog(), R.id.loopCountBar, 9);
        click(dialog(), "Cancel");
        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
        click(activity, "Loop");
        assertEquals("Play Every 2 seconds", text(dialog(), R.id.loopTextVal));
        // Cancel dropped the 9s; the count shows 0 because the finished loop used it up.
        assertEquals("Play 0 times", text(dialog(), R.id.loopCountVal));
    }

    @Test
    public void stopSchedulesNoFurtherReplays() throws Exception {
        put("bell.ogg", "x");
        MainActivity activity = start();
        row(activity, 0).performClick();
        idle();
        idleFor(PLAY_MS);
        click(activity, "Loop");
        setBar(dialog(), R.id.loopValBar, 2);
        click(dialog(), "OK");
        idleFor(PLAY_MS);

        click(activity, "Stop");
        // Stop disables itself at once.
        assertFalse(activity.findViewById(R.id.stopbutton).isEnabled());
        idleFor(10 * (PLAY_MS + 2000));
        // No replay comes in ten more periods after Stop, so plays stays at 3.
        assertEquals(3, plays);
        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
    }

    @Test
    public void volumeKeepsTheNewValueOnOkAndTheOldOneOnCancel() {
        MainActivity activity = start();
        click(activity, "Volume");
        setBar(dialog(), R.id.volumeValBar, 80);
        // The bar's 80 shows as a float percentage.
        assertEquals("80.0%", text(dialog(), R.id.volumeTextVal));
        click(dialog(), "OK");

        click(activity, "Volume");
        assertEquals("80.0%", text(dialog(), R.id.volumeTextVal));
        setBar(dialog(), R.id.volumeValBar, 20);
        click(dialog(), "Cancel");
        // Cancel leaves the 80 that OK stored.
        assertEquals(80f, Globals.gameVolume, 0f);
    }

    @Test
    public void helpAboutAndMessagesShowTheirTextUntilOk() {
        MainActivity activity = start();
        click(activity, "Help");
        Dialog help = dialog();
        assertEquals("System Help", shadowOf(help).getTitle());
        assertTrue(text(help, R.id.help_text).contains("Long press a sound to delete it."));
        // Back does not close the help dialog; only OK does.
        help.onBackPressed();
        assertTrue(help.isShowing());
        click(help, "OK");
        assertFalse(help.isShowing());

        // The menu item with id Menu.FIRST shows the about box.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertTrue(text(dialog(), R.id.mesgbox_text).startsWith("Sound Effect Player"));

        Globals.gNetworkAccessThread.MsgBox("Hello");
        Dialog box = dialog();
        assertEquals("Message", shadowOf(box).getTitle());
        assertEquals("Hello", text(box, R.id.mesgbox_text));
        click(box, "OK");
        assertFalse(box.isShowing());
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // Exit ends the process, so each way of exiting runs Phone in a child JVM on the same
        // class path.
        for (String exit : new String[] { "tap Exit", "menu Exit" }) {
            Process phone = new ProcessBuilder("java", "-Drobolectric.usePreinstrumentedJars=false",
                    "-cp", System.getProperty("java.class.path"), Phone.class.getName()).start();
            // OK first closes the message about no local sounds; the Help after the exit must
            // never be read.
            phone.getOutputStream().write(("tap OK\n" + exit + "\ntap Help\n").getBytes(StandardCharsets.UTF_8));
            phone.getOutputStream().close();
            try (InputStream out = phone.getInputStream()) {
                String screen = new String(out.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(screen, screen.contains("> " + exit));
                assertFalse(screen, screen.contains("> tap Help"));
            }
            // Phone.main exits with 1 on a failed run, so 0 with no "> tap Help" means the app's
            // exit ended the process.
            assertEquals(0, phone.waitFor());
        }
    }
}
