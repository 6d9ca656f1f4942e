/*
 * Shows a fixed help dialog that describes the player's controls. Back presses and outside touches
 * cannot close it, so it is closed only with its okay button.
 */
package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpBox extends Dialog{
	
    public HelpBox(Context context) {
        super(context, R.style.Dialog);
        setCancelable(false);
	    setTitle("System Help");
	    setContentView(R.layout.help);
	    
	    TextView msgText = findViewById(R.id.help_text);

		String msg = "";
	    // Each line ends with "\r\n". Green for local and red for remote matches the title colors
	    // that MainActivity.ShowFiles applies.
	    msg += "1.  Local sounds are listed in green.\r\n";
	    msg += "2.  Remote sounds are listed in red.\r\n";
	    msg += "3.  Press a sound name to play it.\r\n";
	    msg += "4.  Long press a sound to delete it.\r\n";
	    msg += "5.  Press List to show all sounds.\r\n";
	    msg += "6.  Press a sound then Loop to repeat it.\r\n";
	    msg += "7.  Press Stop to stop looping a sound.\r\n";
	    msgText.setText(msg);

	    Button closeButton = findViewById(R.id.button_okay);
	    closeButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        dismiss ();
	        }
	    });

    }
}
