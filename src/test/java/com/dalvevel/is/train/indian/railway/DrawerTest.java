/*
 * Drives the non-navigation drawer entries of MainActivity under Robolectric and checks the dialog
 * or Intent that each one produces. setUp calls StandIn.start() and then builds a fresh
 * MainActivity for every test. pick taps a drawer label through NewsTest.pick and returns the
 * activity start recorded for that tap, or null when the tap only opened a dialog. The help-line
 * test walks a dialog's list, the feedback test drives FeedBackActivity's checks and its mail
 * chooser, and the last test follows the share, rating, more and about Intents in turn.
 */
package com.dalvevel.is.train.indian.railway;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.AboutUsActivity;
import com.dalvevel.is.train.indian.railway.activity.FeedBackActivity;
import com.dalvevel.is.train.indian.railway.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity consumes the queue, so each call returns only the Intent from its own
     * tap; null means the entry started nothing.
     */
    private Intent pick(String label) {
        NewsTest.pick(main, label);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void helpLineDialsTheShownNumberAndTextsTheLastOne() {
        // Help line opens a dialog instead of starting an activity, so nothing is queued.
        assertNull(pick("Help line"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listview);
        int n = list.getCount();
        for (int i = 0; i < n; i++) {
            // Reads the number as the adapter renders row i, which does not depend on which rows
            // the ListView has laid out.
            String number = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvNumber))
                    .getText().toString();
            list.performItemClick(null, i, i);
            Intent sent = shadowOf(main).getNextStartedActivity();
            // Every row except the last must dial tel:<number>, and the last row must open SMS
            // compose with the number as its address extra; with three rows, rows 0 and 1 dial and
            // row 2 texts.
            if (i < n - 1) {
                assertEquals(Intent.ACTION_DIAL, sent.getAction());
                assertEquals("tel:" + number, sent.getDataString());
            } else {
                assertEquals("vnd.android-dir/mms-sms", sent.getType());
                assertEquals(number, sent.getStringExtra("address"));
            }
        }
    }

    @Test
    public void feedbackChecksTheAddressAndHandsTheMessageToAnEmailChooser() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, pick("Feedback")).setup().get();
        EditText email = feedback.findViewById(R.id.etEmail);
        EditText text = feedback.findViewById(R.id.etText);
        TextView submit = feedback.findViewById(R.id.tvSubmit);
        shadowOf(feedback).getNextStartedActivity(); // the GET_ACCOUNTS request
        text.setText("Please add more trains");
        submit.performClick();
        // An empty email field is refused with its own message before any format check.
        assertEquals("Please enter email address", email.getError().toString());
        // The inputs lack an @, lack a dot after the @, contain an inner space, or end in a space,
        // and each must give the same message.
        for (String bad : new String[]{"rail.user", "rail.user@mail", "rail user@mail.in", "rail.user@mail.in "}) {
            // Clears the previous error, so the assertion proves that this click set the error
            // again and is not reading a leftover one.
            email.setError(null);
            email.setText(bad);
            submit.performClick();
            // The bad input is the assertion message, so a failure names the address that passed.
            assertEquals(bad, "Please enter valid email address.", String.valueOf(email.getError()));
        }
        // None of the refused submits may start an activity.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        email.setText("rail.user@mail.in");
        // Registers an activity that accepts ACTION_SENDTO with mailto data in Robolectric's
        // package manager, so a mailto Intent resolves before the valid submit.
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(feedback.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(feedback.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        submit.performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Please add more trains", mail.getStringExtra(Intent.EXTRA_TEXT));
        // After a successful hand-off, the message field is emptied.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void shareRatingMoreAndAboutOpenTheirTargets() {
        // Share text must end in an http link and the rating must open an https link, both to the
        // same store listing built from the package name.
        String play = "play.google.com/store/apps/details?id=" + main.getPackageName();
        Intent share = pick("Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://" + play));

        Intent rate = pick("Five-star rating");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://" + play, rate.getDataString());

        Intent more = pick("More from us");
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(main.getString(R.string.more_from_us), more.getDataString());

        Intent about = pick("About Us");
        // About Us starts AboutUsActivity by class, and its back arrow must finish that screen.
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        screen.findViewById(R.id.back_iv).performClick();
        assertTrue(screen.isFinishing());
    }
}
