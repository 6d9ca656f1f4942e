/*
 * Fetches one sound file into the local sound directory in the background and, back on the main
 * thread, either reports failure or records it as the last sound. doInBackground returns the full
 * local path on success and null on any failure, and onPostExecute branches on that null. A file
 * already on disk is returned at once, so the network is used only for sounds not yet stored.
 */
package com.quarelor.soundeffectplayer;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a sound from gSoundDirectoryUrl into the sound directory unless it is already there,
 * then makes it the last sound and plays it.
 */
public class DownloadSoundFile extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... fileName) {
        // The name is appended to the directory with no separator added here.
        String fpath = Globals.GetSoundDir() + fileName[0];
        File file = new File(fpath);
        if (file.exists()) {
            return fpath;
        }
        try {
            URLConnection connection = new URL(Globals.gSoundDirectoryUrl + fileName[0]).openConnection();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                }
                // The stream ends quietly when the host breaks off an answer of known length.
                if (total < connection.getContentLengthLong()) {
                    throw new IOException("Download broken off");
                }
            }
            finally {
                // The finally block closes both streams whether the copy ends or throws, before
                // the catch deletes the file.
                in.close();
                out.close();
            }
            return fpath;
        }
        catch (Exception e) {
            // A partial download must not pass for the sound later.
            file.delete();
            // Null is the only failure signal that onPostExecute reads.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String fpath) {
        if (fpath == null) {
            Globals.gMainActivity.Message("The sound file could not be downloaded.");
            return;
        }
        // Set before LoopLastSound, so the sound it starts from Globals is this file.
        Globals.gLastSoundFile = fpath;
        Globals.gMainActivity.LoopLastSound();
    }
}
