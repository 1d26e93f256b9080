/*
 * Shows a yes/no exit question as soon as it is created and finishes itself with a result matching
 * the button pressed.
 */
package com.zalratec.jathakam.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalratec.jathakam.R;

/**
 * Asks whether to leave the app: yes returns RESULT_OK, no RESULT_CANCELED.
 */
public class ActAppExit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is not cancelable, so back and outside taps do nothing and it closes only
        // through one of its two buttons, each of which sets a result before finish.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
