/*
 * Checks the rules that the jobs rest on: which local files count, how descriptions are picked and
 * saved, and how failed list and download fetches leave the screen and the disk.
 */
package com.quarelor.soundeffectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppCase {

    @Test
    public void localListHoldsOnlyOggFilesOfAnyCaseSortedByName() throws Exception {
        MainActivity empty = start();
        // With no local sounds, start says so and the table stays empty.
        assertTrue(text(dialog(), R.id.mesgbox_text).startsWith("No local sound files were found."));
        assertEquals(0, ((TableLayout) empty.findViewById(R.id.soundlist)).getChildCount());

        put("b.ogg", "x");
        // An upper-case ending still counts as a sound but keeps its ".OGG" in the title, while
        // ".ogg" is dropped.
        put("C.OGG", "x");
        put("a.ogg", "x");
        put("notes.txt", "x");
        MainActivity activity = start();

        // Three sounds at three rows each make 9; notes.txt is left out.
        assertEquals(9, ((TableLayout) activity.findViewById(R.id.soundlist)).getChildCount());
        // "C.OGG" sorts before "a" since the comparison puts upper case first.
        assertEquals("C.OGG", title(activity, 0).getText().toString());
        assertEquals("a", title(activity, 1).getText().toString());
        assertEquals("b", title(activity, 2).getText().toString());
    }

    @Test
    public void localDescriptionWinsFetchedOneIsSavedMissingOneIsSaid() throws Exception {
        put("bell.ogg", "x");
        put("bell.desc", "My own bell");
        put("buzzer.ogg", "x");
        put("whistle.ogg", "x");

        MainActivity activity = start();

        // The local bell.desc is shown, not the host's bell description.
        assertEquals("My own bell\n", desc(activity, 0));
        assertEquals("A low buzzer, as at a game show.", desc(activity, 1));
        assertEquals("A low buzzer, as at a game show.",
                new String(Files.readAllBytes(new File(soundDir, "buzzer.desc").toPath())));
        assertEquals("No description found", desc(activity, 2));
        // When the host has none, the note is shown but nothing is saved.
        assertFalse(new File(soundDir, "whistle.desc").exists());
    }

    @Test
    public void listThatCannotBeFetchedClosesTheLoadingDialogAndSaysSo() throws Exception {
        put("bell.ogg", "x");
        MainActivity activity = start();
        // The host answers 404 for this path.
        Globals.gSoundListUrl = host.url() + "cgi-bin/missing.php";

        click(activity, "List");

        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // No LoadingDlg may still be showing after the failure.
            assertFalse(shown instanceof LoadingDlg && shown.isShowing());
        }
        assertEquals("The sound list could not be loaded.", text(dialog(), R.id.mesgbox_text));
        // The old rows lost their names with the fetch, so none is left to tap.
        assertEquals(0, ((TableLayout) activity.findViewById(R.id.soundlist)).getChildCount());
    }

    @Test
    public void failedDownloadLeavesNoFileAndPlaysNothing() throws Exception {
        MainActivity activity = start();
        click(activity, "List");
        // A host that breaks off each sound after 10 of its 1000 bytes.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // Declares 1000 bytes but sends 10, which DownloadSoundFile's length check catches.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        broken.start();
        // Only sound downloads go to the broken server; the list came from the sample host.
        Globals.gSoundDirectoryUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";

        // Row 0 is bell, which is not held locally, so the tap starts a download.
        row(activity, 0).performClick();
        idle();
        broken.stop(0);

        assertFalse(new File(soundDir, "bell.ogg").exists());
        // gLastSoundFile stays at the null that AppCase set.
        assertNull(Globals.gLastSoundFile);
        assertEquals(0, plays);
        assertEquals("The sound file could not be downloaded.", text(dialog(), R.id.mesgbox_text));
    }
}
