/*
 * Builds a dialog in the app's Dialog style from the mesgbox layout, puts the message in its text
 * view and wires OK to dismiss it.
 */
package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Message box with a title, a message and an OK button that closes it.
 */
public class MesgBox extends Dialog {

    public MesgBox(Context context, String title, String msg) {
        super(context, R.style.Dialog);
        setTitle(title);
        setContentView(R.layout.mesgbox);

        // findViewById finds these views only after setContentView has loaded the layout, so the
        // order matters.
        TextView messageText = findViewById(R.id.mesgbox_text);
        messageText.setText(msg);

        Button okButton = findViewById(R.id.button_okay);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
