/*
 * Holds one spinner ProgressDialog for a given context. showProgressDialog closes any dialog still
 * held, then creates and shows a new one with the message, and dissmiss closes the one currently
 * held.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {

    Context context;
    /**
     * Holds the most recent dialog and is null until the first showProgressDialog call.
     */
    ProgressDialog mProgressDialog;

    public MyProgressDialog(Context con) {
        this.context = con;
    }


    /**
     * Each call closes the dialog an earlier call left open, then builds a new one.
     */
    public void showProgressDialog(String msg) {
        dissmiss();
        mProgressDialog = new ProgressDialog(this.context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back button is blocked by setCancelable(false), while touches outside the dialog are
        // allowed to cancel it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(true);

        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing before the first dialog exists. The reference is kept after dismissal, so a
     * repeated call targets the same dialog again.
     */
    public void dissmiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void show() {
        mProgressDialog.dismiss();
    }

    private void SetIntoSQL(String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
    }

}
