package com.quarelor.soundeffectplayer;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a sound from gSoundDirectoryUrl into the sound directory unless it is already there,
 * then makes it the last sound and plays it.
 */
public class DownloadSoundFile extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... f_url) {
        String fpath = Globals.GetSoundDir() + f_url[0];
        File file = new File(fpath);
        if (file.exists()) {
            return fpath;
        }
        try {
            InputStream in = new URL(Globals.gSoundDirectoryUrl + f_url[0]).openStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            finally {
                in.close();
                out.close();
            }
            return fpath;
        }
        catch (Exception e) {
            // A partial download must not pass for the sound later.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String fpath) {
        if (fpath == null) {
            Globals.gMainActivity.Message("The sound file could not be downloaded.");
            return;
        }
        Globals.gLastSoundFile = fpath;
        Globals.gMainActivity.LoopLastSound();
    }
}
