/* Stand-in for the SVProgressHUD library (com.bigkoo, not served here): a small non-cancellable
   progress dialog with a status text. */
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class SVProgressHUD {
    private final ProgressDialog dialog;

    public SVProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void showWithStatus(String status) {
        dialog.setMessage(status);
        dialog.show();
    }

    public void dismissImmediately() {
        dialog.dismiss();
    }
}
