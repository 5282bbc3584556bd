/*
 * Collects a feedback message and a reply address and passes the message text to an email app
 * through an ACTION_SENDTO chooser. Submit first checks that the address field is filled and
 * valid, bringing the keyboard back to that field if not. On API 23 and later GET_ACCOUNTS is
 * requested at start, and the address field is prefilled from a Google account either at once or
 * after the grant arrives in onRequestPermissionsResult.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.utils.Constants;

public class FeedBackActivity extends AppCompatActivity {
    /**
     * Links the GET_ACCOUNTS request in Grant_Permission to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    TextView tvSubmit;
    EditText etEmail, etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    /**
     * Wires the back and submit buttons, then prefills the address field from device accounts when
     * the permission allows it.
     */
    public void init() {
        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        etEmail = findViewById(R.id.etEmail);
        etText = findViewById(R.id.etText);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or invalid address each shows an error and forces the keyboard up; only
                // a valid address reaches sendEmail.
                if (etEmail.getText().length() == 0) {
                    etEmail.setError("Please enter email address");
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    etEmail.requestFocus();
                } else if (!Constants.isValidEmailAddress(etEmail.getText().toString())) {
                    etEmail.setError("Please enter valid email address.");
                    etEmail.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else {
                    sendEmail(etText.getText().toString());
                }
            }
        });

        // Below API 23 the permission is granted at install time, so the prefill runs straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Grant_Permission()) {
                SetEmailAddress();
            }
        } else {
            SetEmailAddress();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI matches only email apps; the subject is fixed and the body
     * is the message. The message field is cleared only once an email app takes it.
     */
    public void sendEmail(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode("feedback@mail.example")));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedbacks");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // The chooser starts even with no email app, so that case is looked up first.
            if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
            startActivity(Intent.createChooser(intent, "Send email via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(FeedBackActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            return;
        }
        etText.setText("");
    }

    /**
     * Returns without changes when the permission is missing. With several Google accounts each
     * one overwrites the field, so the last listed account stays, with the cursor placed at its
     * end.
     */
    public void SetEmailAddress() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        for (Account account : accounts) {
            etEmail.setText(account.name);
            etEmail.setSelection(etEmail.getText().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and RESULT_OK closes this screen too and passes RESULT_OK
        // back to its caller.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The prefill runs only when a single result comes back granted; a denial leaves
                // the field for manual entry.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    SetEmailAddress();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true when GET_ACCOUNTS is already held; otherwise it starts the request and returns
     * false, and the prefill waits for onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean Grant_Permission() {
        int hasReadContactPermission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.GET_ACCOUNTS);
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }
}
