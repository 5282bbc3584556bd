/*
 * Shows and hides a loading dialog built from lout_loader, with no title and a transparent
 * background, through a single Dialog that each showLoader call replaces.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvevel.is.train.indian.railway.R;

public class CustomDialogueClass {

    Context context;
    Dialog dialog;

    public CustomDialogueClass(Context context) {
        this.context = context;
    }

    public void showLoader() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lout_loader);
        dialog.show();
        // The window size and transparent background are set after show(), once the dialog's
        // window is in use, so the dialog wraps its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void cancelDialogue() {
        // Valid only after showLoader, and dismisses the dialog made by the latest such call.
        dialog.dismiss();
    }

    public boolean isShowing() {
        // Null-safe, so callers can check before showLoader has ever run.
        return dialog != null && dialog.isShowing();
    }
}
