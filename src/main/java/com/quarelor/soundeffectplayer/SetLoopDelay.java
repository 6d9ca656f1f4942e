package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog that edits the loop delay and count. Bar moves write to Globals at once, and Cancel puts
 * back the values captured when the dialog opened.
 */
public class SetLoopDelay extends Dialog {

	private int loopDelayVal;
	private int saveLoopDelayVal;
	private int loopCountVal;
	private int saveLoopCountVal;
	SeekBar delayBar;
	SeekBar countBar;

	public SetLoopDelay(Context context) {
		super(context,R.style.Dialog);
		this.setContentView(R.layout.setloopdelay);

		// The back key cannot close it, so it ends only through OK or Cancel, and the globals are
		// either kept or restored.
		this.setCancelable(false);
		
		// set the delay bar
		delayBar = findViewById(R.id.loopValBar);		// get a reference to the setings dialog's seekbar controls
		delayBar.setOnSeekBarChangeListener(delayBarChangeListener);

        // set the title
        this.setTitle("Adjust Loop Delay");
        
        Button btnOK = this.findViewById(R.id.button_save);
        btnOK.setOnClickListener(new android.view.View.OnClickListener() {
        	public void onClick(View view) {
        		// gLoopCount is not copied here because changeCount already wrote it while the bar
        		// moved.
        		Globals.gLoopDelay = loopDelayVal;
        		Globals.gIsLooping = true;
        		Globals.gMainActivity.LoopLastSound();
        		dismiss();
        	}
        });

			// set the count bar
        countBar = findViewById(R.id.loopCountBar);		// get a reference to the setings dialog's seekbar controls
        countBar.setOnSeekBarChangeListener(countBarChangeListener);

       
        // set the title
        this.setTitle("Adjust Loop Settings");
        
        Button btnCancel = this.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
        	public void onClick(View view) {
        		// return to last value cancel changes
        		Globals.gLoopDelay = saveLoopDelayVal;
        		Globals.gLoopCount = saveLoopCountVal;
        		// Cancel only re-enables the loop button; unlike OK it does not set gIsLooping or
        		// start playback.
        		Globals.gMainActivity.EnableLoopButton();
        		dismiss();
        	}
        });

        // init the controls
        initDelay();
        initCount();

	}

	private SeekBar.OnSeekBarChangeListener delayBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
			changeDelay();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { }

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { }


	};   
	
	private SeekBar.OnSeekBarChangeListener countBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
			changeCount();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { }

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { }


	};   
	

	private void initDelay() {
		loopDelayVal = Globals.gLoopDelay;
		// Saved before setProgress because the listener is already attached and may overwrite
		// Globals.gLoopDelay with the bar's value.
		saveLoopDelayVal = loopDelayVal;
		delayBar.setProgress(loopDelayVal);
		ShowLoopValue(loopDelayVal);
	}
	
	private void initCount() {
		loopCountVal = Globals.gLoopCount;
		// Same order as initDelay, so Cancel restores the count from before the bar touched it.
		saveLoopCountVal = loopCountVal;
		countBar.setProgress(loopCountVal);
		ShowCountValue(loopCountVal);
	}
	
	private void changeDelay() {
		
		loopDelayVal = delayBar.getProgress();
		if(loopDelayVal != Globals.gLoopDelay)  {
			// set new loop delay...
			delayBar.setProgress(loopDelayVal);
			Globals.gLoopDelay = loopDelayVal;
		}
		// update textview with current value
		ShowLoopValue(loopDelayVal);
		
	}
	
	private void changeCount() {
		
		loopCountVal = countBar.getProgress();
		if(loopCountVal != Globals.gLoopCount )  {
			// set new loop count...
			countBar.setProgress(loopCountVal);
			Globals.gLoopCount = loopCountVal;
		}
		// update textview with current value
		ShowCountValue(loopCountVal);
		
	}
	
	
	/**
	 * Shows the loopDelayVal field, not the argument, so the field must be set before calling.
	 */
	private void ShowLoopValue(int newLoopVal) {
		TextView tv1 = findViewById(R.id.loopTextVal);		// get a reference to the delay text view
		tv1.setText("Play Every " + loopDelayVal + " seconds");
	}
	
	/**
	 * Shows the loopCountVal field, not the argument.
	 */
	private void ShowCountValue(int newLoopVal) {
		TextView tv1 = findViewById(R.id.loopCountVal);		// get a reference to the count text view
		tv1.setText("Play " + loopCountVal + " times");
	}	

}
