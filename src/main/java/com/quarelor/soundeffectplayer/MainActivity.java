/*
 * Runs the app's single screen. It lists the sound files found in the cache directory, loads their
 * descriptions in the background and draws three table rows per sound. A tap plays a sound through
 * a download task, and a long press opens a delete dialog. The loop controls replay the last sound
 * after a delay, using MediaPlayer completion callbacks and Handler posts. State shared with the
 * dialogs and tasks lives in Globals, which onCreate fills before anything else reads it.
 */
package com.quarelor.soundeffectplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
	private static final short MENU_ABOUT = Menu.FIRST;
	private static final short MENU_EXIT = Menu.FIRST + 1;
	private NetworkAccess network;

	String AdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are set first because GetSoundDir, IsNetworkAvailable and the dialogs read them
		// through Globals.
		mContext = this;
		Globals.gMainActivity = this;
		Globals.gMainActivityContext = mContext;
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Create an ad.
	    AdView adView = this.findViewById(R.id.adView);

	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
	    adView.loadAd(adRequest);

		// Constructing NetworkAccess stores the instance in Globals.gNetworkAccessThread, which
		// the next line reads.
		network = new NetworkAccess();
		if (!Globals.gNetworkAccessThread.IsNetworkAvailable()) {
			MainActivity.this.Message("Internet is not Available.  Remote sounds and descriptions are not available.");
		}

		// ShowLocalFiles may open a loading dialog and start the description task. The stop button
		// starts disabled because nothing is looping yet.
		ShowLocalFiles();
		DisableStopButton();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about);
		
		menu.add(Menu.NONE, MENU_EXIT, Menu.NONE, R.string.exit);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;
		switch (item.getItemId()) {
		case MENU_ABOUT:
			showAboutDialog();
			success = true;
			break;

		case MENU_EXIT:
			// Exit ends the process here, and any other item returns false.
			System.exit(0);
		}
		return success;
	}

	public void showAboutDialog() {
		Message("Sound Effect Player\r\n\r\nby\r\n\r\nJane Doe\r\n\r\nauthor@mail.example\r\n");
	}

	public void ExitProg(View view) {
		System.exit(0);
	}

	public void GetSoundList(View view) {
		if (!Globals.gNetworkAccessThread.IsNetworkAvailable()) {
			Message("Internet is not Available.  Remote sounds and descriptions are not available.");
		}
		else {
			// The name array is cleared before the list request starts. The loading dialog
			// registers itself globally so ShowFiles can close it once the list is drawn.
			Globals.gSoundFileArray = null;
			LoadingDlg dlg = new LoadingDlg(mContext);
			dlg.show();
			RequestSoundList task = new RequestSoundList();
			task.execute(new String[] { Globals.gSoundListUrl });
		}
	}

	public void ShowFileList() {
		ShowFiles();
	}

	public void SetLoopDelay(View view) {
		if (Globals.gLastSoundFile == null) {
			Message("No Sound Has Been Selected!");
		}
		else {
			// Loop is disabled and stop is enabled as soon as the delay dialog opens, before any
			// play begins.
			DisableLoopButton();
			SetLoopDelay delay = new SetLoopDelay(mContext);
			delay.show();
			EnableStopButton();
		}
	}

	public void EnableLoopButton() {
		Button t = findViewById(R.id.loopbutton);
		t.setEnabled(true);
	}

	public void DisableLoopButton() {
		Button t = findViewById(R.id.loopbutton);
		t.setEnabled(false);
	}

	public void EnableStopButton() {
		Button t = findViewById(R.id.stopbutton);
		t.setEnabled(true);
	}

	public void DisableStopButton() {
		Button t = findViewById(R.id.stopbutton);
		t.setEnabled(false);
	}

	public void ShowHelp(View view) {
		HelpBox help = new HelpBox(mContext);
		help.show();
	}

	public void StopLoop(View view) {
		Globals.gIsLooping = false;
		this.DisableStopButton();
	}

	public void SetVolume(View view) {
		SetVolume vol = new SetVolume(this);
		vol.show();
	}

	public void ShowFiles() {
		TableLayout tl = findViewById(R.id.soundlist);
		tl.removeAllViews();
		// Closes whichever loading dialog is open, whether it came from startup or from the List
		// button.
		if (Globals.gLoadingDlg != null) {
			Globals.gLoadingDlg.dismiss();
			Globals.gLoadingDlg = null;
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);

		TableRow.LayoutParams tparams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams mparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);

		int txtcolor = Color.argb(255,0,128,0);
		int txtcolor2 = Color.argb(255,204,204,255);
		int bgcolor = Color.argb(255,200,200,200);
		int bgcolor2 = Color.argb(255,0,102,102);
		int missingcolor = Color.argb(255,255,0,0);
		int black = Color.argb(255,0,0,0);

		// Each sound adds three rows: name, description and a black separator. Only the name row
		// gets an id and click listeners, with the id set to 500 plus the array index, so index 3
		// gets id 503.
		for( int x=0; x < Globals.gSoundFileArray.length; x++) {
		// Draw sound list	
		TableRow tr = new TableRow(mContext);
		tr.setBackgroundColor(bgcolor);
		tr.setId(500+x);
		tr.setOnClickListener(new View.OnClickListener() {
			     @Override
			     public void onClick(View v) {
						PlaySoundFile(v);
			     }
		});

		tr.setOnLongClickListener(new View.OnLongClickListener() {
			     @Override
			     public boolean onLongClick(View v) {
						DeleteSoundFile(v);
			        return true;
			     }
		});

		tr.setPadding(5, 5, 5, 0);

		TextView tv1 = new TextView(mContext);
		tv1.setTextSize(20);
		tv1.setHeight(80);
		tv1.setBackgroundColor(bgcolor);
		tv1.setTextColor(txtcolor);
		// Check if a sound file has been downloaded.
		// If so, make the title green
		// If not, make the title red
		if (!Globals.SoundFileExists(x)) {
			tv1.setTextColor(missingcolor);
		}

		tv1.setPadding(5, 5, 5, 0);
		tv1.setMinimumWidth(200);

		// Strip the ".ogg" from the name
		tv1.setText(Globals.gSoundFileArray[x].replaceAll("\\.ogg$", ""));
		tr.addView(tv1,tparams);
		tl.addView(tr, layoutParams);

		// Draw sound description
		TableRow tr2 = new TableRow(mContext);
		tr2.setBackgroundColor(bgcolor2);
		tr2.setPadding(5,0,5,8);

		TextView tv2 = new TextView(mContext);
		tv2.setTextSize(18);
		tv2.setHeight(90);
		tv2.setBackgroundColor(bgcolor2);
		tv2.setTextColor(txtcolor2);
		tv2.setPadding(5,5,0,0);
		tv2.setLayoutParams(mparams);

		// Apply this sounds description.
		tv2.setText(Globals.gSoundDescArray[x]);
		tr2.addView(tv2,mparams);
		tl.addView(tr2, layoutParams);

		// Draw sound separator row
		TableRow tr3 = new TableRow(mContext);
		tr3.setBackgroundColor(black);
		tr3.setPadding(0,0,0,0);

		TextView tv3 = new TextView(mContext);
		tv3.setTextSize(10);
		tv3.setHeight(10);
		tv3.setBackgroundColor(black);
		tv3.setTextColor(black);
		tv3.setPadding(0,0,0,0);
		tv3.setLayoutParams(mparams);
		// The separator's single space gives the 10-pixel black row some content to draw.
		tv3.setText(" ");
		tr3.addView(tv3,mparams);

		tl.addView(tr3, layoutParams);				
		}
	}

	/**
	 * Turns the row saved by DeleteSoundFile red, then clears the saved view so that a repeat call
	 * changes nothing.
	 */
	public void SetDeletedColor() {
		int missingcolor = Color.argb(255,255,0,0);

		if (Globals.gDeletedView != null) {
			TableRow tr = findViewById(Globals.gDeletedView.getId());
			// Child 0 of a name row is its title TextView, the only view ShowFiles adds to that
			// row.
			TextView tv = (TextView)tr.getChildAt(0);
			tv.setTextColor(missingcolor);
			Globals.gDeletedView = null;
		}
	}
	

	public void PlaySoundFile(View view) {
		int offset = 500;
		// Reverses the id scheme from ShowFiles, so id 503 gives array position 3.
		int fileArrayPos = view.getId() - offset;

		// Make the sound title green

		int txtcolor = Color.argb(255,0,128,0);

		TableRow tr = findViewById(view.getId());
		TextView tv = (TextView)tr.getChildAt(0);
		// The title turns green at once, before the download task has run.
		tv.setTextColor(txtcolor);

		String fname = Globals.gSoundFileArray[fileArrayPos];
		DownloadSoundFile task = new DownloadSoundFile();
		task.execute(new String[] { fname });

	}


	public void DeleteSoundFile(View view) {
		int offset = 500;
		int fileArrayPos = view.getId() - offset;
		String fname = Globals.gSoundFileArray[fileArrayPos];
		// The view is stored so the dialog's YES button can recolor this row through
		// SetDeletedColor.
		Globals.gDeletedView = view;
		DeleteFileDlg dlg = new DeleteFileDlg(mContext, fname, view);
		dlg.show();
	}


	public void Message(String str) {
		MesgBox msgbox = new MesgBox(mContext, "System Message", str);
		msgbox.show();
	}

	/**
	 * Builds the name list from the ".ogg" files in the sound directory and starts loading their
	 * descriptions. If there are none, it shows a message instead.
	 */
	public void ShowLocalFiles() {
		String path = Globals.GetSoundDir();
		
		File dir = new File (path);
		// The directory is created if missing. listFiles can still return null, and the check
		// below covers that case.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		FilenameFilter oggFilter = new FilenameFilter() {
		    public boolean accept(File dir, String name) {
		        // The match ignores case, so "Bell.OGG" is listed as well.
		        return name.toLowerCase().endsWith(".ogg");
		    }
		};

		File[] files = dir.listFiles(oggFilter);

		if (files != null && files.length > 0) {
			LoadingDlg dlg = new LoadingDlg(mContext);
			dlg.show();
			// Sorting gives alphabetical order by path. Both arrays are sized together so their
			// indexes line up for DownloadSoundDescs and ShowFiles.
			Arrays.sort(files);
			Globals.gSoundFileArray = new String[files.length];
			Globals.gSoundDescArray = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				Globals.gSoundFileArray[i] = files[i].getName();
				// Empty descriptions hold each place until the background task fills them in.
				Globals.gSoundDescArray[i] = "";
			}
			DownloadSoundDescs task = new DownloadSoundDescs();
			task.execute(new String[] { " " });
		}
		else {
			Message("No local sound files were found.  Press the List button to show a list of all available files.");
		}
	}

	/**
	 * Plays Globals.gLastSoundFile once with a new MediaPlayer. When the play ends, its completion
	 * listener releases that player and decides whether to schedule another play.
	 */
	public void LoopLastSound() {
		if (Globals.gLastSoundFile != null){
			final MediaPlayer mp = new MediaPlayer();
		    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		        @Override 
		        public boolean onError(MediaPlayer mp, int what, int extra) {
		            //An error occurred - false hands on to the completion listener, which ends this play.
					return false;
		         }    
		     });
			
		    final MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
		          @Override
		         public void onCompletion(MediaPlayer mp) {
					mp.stop();
					if (mp != null){
						mp.reset();
						mp.release();
						// Each finished play cancels out one post counted by HandleLoopSound.
						Globals.gHandlerCount--;
						if (Globals.gIsLooping) {
							// gLoopCount counts the plays left while looping, so with the default
							// of 10, looping stops after the tenth completion.
							Globals.gLoopCount--;
							if (Globals.gLoopCount == 0) {
								Globals.gIsLooping = false;
							}					
						}
						
						if (Globals.gIsLooping) {
							// signal handling loop the sound again
							MainActivity.this.HandleLoopSound();
						}
						else {
							// The count reaches -1 when finished plays outnumber delayed posts by
							// one, for example a first play with no posts pending. Only then are
							// the buttons reset.
							if (Globals.gHandlerCount <= -1) {
								MainActivity.this.EnableLoopButton();
								MainActivity.this.DisableStopButton();								
							}
						}
					}
		         }
		    };
		    // The listener is attached before playback because the catch below calls it directly.
		    // The volume steps that follow map 50 to ln 50 / ln 100 ≈ 0.85, and 1 minus that gives
		    // about 0.15.
		    mp.setOnCompletionListener(done);

			// Convert the volume from a range of 0 to 100 to a logarithmic range of 0 to 1
	        float log1=(float)(Math.log(100-Globals.gameVolume)/Math.log(100));
	
	        //inverse receiver volume
	        float log2=1-log1;

	        //set volume
	        mp.setVolume(log2, log2);

			// If setup throws, the stack trace is printed. No completion callback follows, so the
			// play is ended here as if it had completed, and the loop counters and buttons move on.
			try {
			    mp.setDataSource(Globals.gLastSoundFile);
			    mp.prepare();
			    mp.start();  
			}
			catch(Exception e) {
				e.printStackTrace();
				done.onCompletion(mp);
			}
		}
	}

	/**
	 * Only while looping is on, this posts one LoopLastSound on the calling thread's looper after
	 * gLoopDelay seconds and counts the post in gHandlerCount. The default of 30 gives a 30000 ms
	 * delay.
	 */
	public void HandleLoopSound() {
		//Looping occurs here
		Handler handler = new Handler();          
		Runnable r = new Runnable() {
		    @Override
		     public void run() {
		    	LoopLastSound();
		     }
		};
		// If looping has been turned off, nothing is posted and the count stays unchanged.
		if (Globals.gIsLooping) {
			// This counts the number of lingering handlers (using a global variable)
			// The handlers are used for looping
			handler.postDelayed(r, Globals.gLoopDelay*1000);  
			Globals.gHandlerCount++;
		}
	}
}
