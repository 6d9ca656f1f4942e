/*
 * Offers the same delete confirmation as DeleteFileDlg, but builds it as a support-library
 * AlertDialog that the constructor shows at once, so callers do not call show. Its theme comes
 * from Globals.gMainActivityContext wrapped with R.style.Dialog. YES deletes the ".ogg" file and
 * its ".desc" file and recolors the row in Globals.gDeletedView, while NO just dismisses.
 */
package com.quarelor.soundeffectplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.File;

public class DeleteFileDlg2 {

    public DeleteFileDlg2(Context context, String fileName, View view) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(Globals.gMainActivityContext, R.style.Dialog);
        AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();

        alertDialog.setTitle("About to Delete " + fileName.replaceAll("\\.ogg$", ""));
        alertDialog.setMessage("Are you sure?");

        // Deletion runs before SetDeletedColor, which reads and then clears Globals.gDeletedView.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteFile(fileName);
                Globals.gMainActivity.SetDeletedColor();
                dialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }


    public void DeleteFile(String sfileName) {
        String fpath = Globals.GetSoundDir() + sfileName;
        // As in DeleteFileDlg, "clap.ogg" gives "clap.desc", and each file is deleted only if it
        // exists.
        String descpath = Globals.GetSoundDir() + sfileName.replaceAll("\\.ogg$", ".desc");
        File filepath = new File(fpath );
        if (filepath.exists()) {
            filepath.delete();
        }
        File descfile = new File(descpath );
        if (descfile.exists()) {
            descfile.delete();
        }
    }


}
