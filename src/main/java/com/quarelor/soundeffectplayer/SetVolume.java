package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Volume dialog. The bar writes Globals.gameVolume live, and Cancel restores the value from when
 * it opened.
 */
public class SetVolume extends Dialog {

	private float volumeVal;				// 0 - 100%
	private float savevolumeVal;			// for cancel
	SeekBar volumeBar;

	public SetVolume(Context context) {
		super(context,R.style.Dialog);
		this.setContentView(R.layout.setvolume);
		
		this.setCancelable(false);

		
		// set the volume bar
		volumeBar = findViewById(R.id.volumeValBar);		// get a reference to the setings dialog's seekbar controls
		volumeBar.setOnSeekBarChangeListener(volumeBarChangeListener);

        // set the title
        this.setTitle("Adjust Sound Volume");
        
        Button btnOK = this.findViewById(R.id.button_save);
        btnOK.setOnClickListener(new android.view.View.OnClickListener() {
        	public void onClick(View view) {
        		// save the new setting
        		Globals.gameVolume = volumeVal;
        		dismiss();
        	}
        });
        
        Button btnCancel = this.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
        	public void onClick(View view) {
        		// return to last value cancel changes
        		Globals.gameVolume = savevolumeVal;	
        		dismiss();
        	}
        });

        // init the controls
        initvolume();
        

	}

	private SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
			changevolume();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { }

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { }


	};   
	
	

	private void initvolume() {
		volumeVal = Globals.gameVolume;
		// Saved before setProgress so Cancel gets the exact float back. The cast drops the
		// fraction: 37.8 shows as 37, and the listener may then set the global to 37.0.
		savevolumeVal = volumeVal;
		volumeBar.setProgress((int) volumeVal);
		// A bar already at that place calls no listener, so the label is set here too.
		changevolume();
		
	}
	
	
	private void changevolume() {
		
		volumeVal = volumeBar.getProgress();
		if(volumeVal != Globals.gameVolume)  {
			// set new volume now
			volumeBar.setProgress((int) volumeVal);			// fix visible level
			Globals.gameVolume = volumeVal;
		}
		
		// update textview with current value
		TextView tv1 = findViewById(R.id.volumeTextVal);		// get a reference to the volume text view
		// volumeVal is a float, so progress 42 reads "42.0%".
		tv1.setText(volumeVal + "%");
		
	}
	
	

}
