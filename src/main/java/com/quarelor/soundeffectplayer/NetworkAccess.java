/*
 * Groups network helpers around the app's globals. The constructor registers the instance in
 * Globals.gNetworkAccessThread, and IsNetworkAvailable asks the system connectivity service
 * whether an active network is connected. GetSoundList starts the sound list request. The class
 * extends Thread, but these methods run on whichever thread calls them.
 */
package com.quarelor.soundeffectplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkAccess extends Thread 
{

	public NetworkAccess() {
		Globals.gNetworkAccessThread = this;
	}

    /**
     * Joins the stream's lines with no separator and returns "error" if reading fails. The reader
     * is closed either way, and a failed close is ignored.
     */
    public String ReadStream(InputStream in) {
        BufferedReader reader = null;
        String dataStr = "";
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
               dataStr += line;
            }
        } catch (IOException e) {     
           dataStr = "error";
        } finally {
            if (reader != null) {
               try {
                   reader.close();
               } catch (IOException e) {
               }
            }
        }

	    return (dataStr);
	}

	public boolean IsNetworkAvailable(){
        // Requires Globals.gMainActivity to be set.
        ConnectivityManager cm = (ConnectivityManager) Globals.gMainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, 
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
        	return (true);
        }
        return (false);
    }

	public void MsgBox(String msg) {
		MesgBox mb = new MesgBox(Globals.gMainActivityContext,"Message",msg);
		mb.show();
	}


	public void GetSoundList() {
		RequestSoundList task = new RequestSoundList();
		// Passes gSoundListUrl as the only argument, the same call MainActivity.GetSoundList
		// makes.
		task.execute(new String[] { Globals.gSoundListUrl });
	}
	
}
