/*
 * Fills Globals.gSoundDescArray in the background, one entry per name in Globals.gSoundFileArray,
 * then redraws the list on the UI thread through MainActivity.ShowFileList. A description already
 * cached as a local ".desc" file is read from disk. Otherwise it is fetched from gDescDirectoryUrl
 * and written to the cache for the next run. Both arrays must be allocated with equal length
 * before execute, as ShowLocalFiles does, and the task's arguments are not read.
 */
package com.quarelor.soundeffectplayer;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class DownloadSoundDescs extends AsyncTask<String, String, String> {

    /**
     * Loading each sound's description in background thread
     * */
    @Override
    protected String doInBackground(String... f_url) {
   		String filedescname = "";
   		String fpath = "";
   		String remotepath = "";
   		File filepath = null;

    	for (int x=0;x < Globals.gSoundFileArray.length;x++) {
    		// "door.ogg" becomes "door.desc", the same name used for the local cache file and the
    		// remote file.
    		filedescname = Globals.gSoundFileArray[x].replaceAll("\\.ogg$", ".desc");
    		fpath = Globals.GetSoundDir() + filedescname;
    		filepath = new File(fpath);
    		if (filepath.exists()) {
    			// This description has been downloaded previously - get it from local storage
        		Globals.gSoundDescArray[x] = LoadLocalDesc(fpath);
    		}
    		else {
    			// This description has not been loaded yet
    			remotepath = Globals.gDescDirectoryUrl + filedescname;
        		try {
        			String response = "";
        			URL url = new URL(remotepath);
        			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        			try {
        				String inputLine;
        				while ((inputLine = in.readLine()) != null) response += inputLine;
        			}
        			finally {
        				in.close();
        			}
        			Globals.gSoundDescArray[x] = response;
        			// The text is cached only after a complete read, because any failure,
        			// including a missing remote file, jumps to the catch before this line.
        			SaveDescToFile(response,fpath);
        		} 
        		catch (Exception e) {
        			// No description was found on the remote site
        			Globals.gSoundDescArray[x] = "No description found";
        		}
    		}
    	}

        // The result string is not inspected, and onPostExecute redraws the list in every case.
        return "Success";

    }

    /**
     * After completing background task
     * **/
    @Override
    protected void onPostExecute(String result) {
    	// Show each file with its description
    	Globals.gMainActivity.ShowFileList();
    }

    /**
     * Returns the file's text with a newline after every line, or "No description found" if
     * opening or reading throws.
     */
    private String LoadLocalDesc(String fpath) {
    	StringBuilder text = new StringBuilder();
    	String s = "No description found";
    	
	   	try {
    	    BufferedReader br = new BufferedReader(new FileReader(fpath));
    	    String line;
    	
	   		while ((line = br.readLine()) != null) {
    	        text.append(line);
    	        text.append('\n');
    	    }
    	    br.close();
	   		s = text.toString();
   		}
	    catch (IOException e) {
	    	return s;
    	}

    	return s;
    }
    
    /**
     * Creates the file if it is missing, then overwrites it with str. If creation fails the write
     * is skipped, and a write failure is only logged.
     */
    public void SaveDescToFile (String str,String fpath) 
    {
    	File file = new File(fpath);
    	if (!file.exists()) {
    		try {
				file.createNewFile();
			} catch (IOException e) {
				return;
			}
    	}

    	try {
    		FileWriter writer = new FileWriter(fpath);
    		writer.append(str);
    		writer.flush();
    		writer.close();
    	}
    	catch (IOException e) {
    		Log.e("Exception", "File write failed: " + e.toString());
    	} 
    }
    
}
