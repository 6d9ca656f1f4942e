/*
 * A non-cancelable "Loading File List..." dialog that stores itself in Globals.gLoadingDlg so
 * ShowFiles can dismiss it later.
 */
package com.quarelor.soundeffectplayer;

import android.app.Dialog;
import android.content.Context;

public class LoadingDlg extends Dialog{
	
    public LoadingDlg(Context context) {
        super(context, R.style.Dialog);
        Globals.gLoadingDlg = this;
        setCancelable(false);
	    setContentView(R.layout.loadingdlg);
	    setTitle("Loading File List...");

    }
}
