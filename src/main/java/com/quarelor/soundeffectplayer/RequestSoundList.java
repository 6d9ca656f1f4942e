/*
 * Fetches the host's sound list in the background, turning any failure into null. On the main
 * thread a null keeps the screen usable: the list is redrawn and a message shown. Otherwise the
 * names and a same-length array of descriptions are set in Globals before DownloadSoundDescs is
 * started, since that task reads them.
 */
package com.quarelor.soundeffectplayer;

import android.os.AsyncTask;

import java.net.URL;

/**
 * Fetches the sound host's list, the .ogg names separated by commas, into Globals.gFileList. It
 * then fills gSoundFileArray in the order given, with empty descriptions, and hands on to
 * DownloadSoundDescs, which redraws the list and closes the loading dialog.
 */
public class RequestSoundList extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... f_url) {
        try {
            // ReadStream gives "error" when the answer breaks off.
            String list = Globals.gNetworkAccessThread.ReadStream(new URL(f_url[0]).openStream());
            return list.equals("error") ? null : list;
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            if (Globals.gSoundFileArray == null) {
                // MainActivity.GetSoundList dropped the old names, so their rows go too: a tap
                // on one would find no name.
                Globals.gSoundFileArray = new String[0];
            }
            // Redraws the list and closes the loading dialog.
            Globals.gMainActivity.ShowFiles();
            Globals.gMainActivity.Message("The sound list could not be loaded.");
            return;
        }
        Globals.gFileList = result;
        // "bell.ogg,whistle.ogg" gives two names; an empty answer gives one empty name, as
        // splitting "" yields one element.
        Globals.gSoundFileArray = result.split(",");
        // Descriptions pair with names by index; each starts as "" so later code never meets a
        // null entry.
        Globals.gSoundDescArray = new String[Globals.gSoundFileArray.length];
        for (int x = 0; x < Globals.gSoundDescArray.length; x++) {
            Globals.gSoundDescArray[x] = "";
        }
        DownloadSoundDescs task = new DownloadSoundDescs();
        task.execute(new String[] { " " });
    }
}
