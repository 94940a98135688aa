/*
 * Wraps one indeterminate MaterialDialog, built up front and not shown until show is called. The
 * same dialog object serves every show, dismiss and isShowing call.
 */
package com.miralio.helpers;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.canli.tv1.R;

/**
 * A progress dialog that can't be cancelled unless setCancelableOnCancel is called.
 */
public class ProgressViewHelper {
    private final MaterialDialog dialog;

    public ProgressViewHelper(AppCompatActivity activity) {
        dialog = new MaterialDialog.Builder(activity).content(R.string.loading).progress(true, 0)
                .cancelable(false).build();
    }

    /**
     * From then on, back press or an outside touch can close it.
     */
    public void setCancelableOnCancel() {
        dialog.setCancelable(true);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
