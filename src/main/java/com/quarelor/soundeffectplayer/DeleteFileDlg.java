/*
 * Shows a confirmation dialog before a sound file is deleted, titled with the file name minus its
 * ".ogg" suffix. YES calls DeleteFile, which removes the sound and its matching ".desc"
 * description from the sound directory, and then asks the main activity to turn the row saved in
 * Globals.gDeletedView red. NO or cancelling only dismisses. The caller must set gDeletedView
 * before showing the dialog, as MainActivity.DeleteSoundFile does, or the recolor step finds
 * nothing to change.
 */
package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public class DeleteFileDlg extends Dialog {

    public DeleteFileDlg(Context context, String fileName, View view) {
        super(context, R.style.Dialog);
        setTitle("About to Delete " + fileName.replaceAll("\\.ogg$", ""));
        setContentView(R.layout.deletefile);

        TextView messageText = findViewById(R.id.mesgbox_text);
        messageText.setText("Are you sure? ");

        Button yesButton = findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Files are removed before the row is recolored, so the red title reflects what is
                // already gone from disk.
                DeleteFile(fileName);
                Globals.gMainActivity.SetDeletedColor();
                dismiss();
            }
        });

        Button noButton = findViewById(R.id.button_no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        OnCancelListener cancellistener = new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        };

        setOnCancelListener(cancellistener);
    }


    public void DeleteFile(String sfileName) {
        String fpath = Globals.GetSoundDir() + sfileName;
        // Only a trailing ".ogg" is replaced, so "bell.ogg" maps to "bell.desc".
        String descpath = Globals.GetSoundDir() + sfileName.replaceAll("\\.ogg$", ".desc");
        File filepath = new File(fpath );
        // Each file is checked before deletion, so a sound or description that is already absent
        // is skipped without error.
        if (filepath.exists()) {
            filepath.delete();
        }
        File descfile = new File(descpath );
        if (descfile.exists()) {
            descfile.delete();
        }
    }


}
