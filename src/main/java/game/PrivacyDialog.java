/*
 * Shows a privacy notice as a scrolling alert dialog and reports the user's choice through
 * PrivacyListener. showPrivacyPolicy stores the preference store in the static prefs field, then
 * posts work to the given Handler that joins string resources into one message and calls
 * showDialog. On a first run, showDialog skips the dialog and accepts at once if the stored
 * preference or the static consentGiven flag is already true. Otherwise it offers an agree button
 * and a read-online button, and on first runs also a do-not-show checkbox and an exit button.
 * showDialog reads prefs, so prefs must be assigned before it is called.
 */
package game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alleto.fruitsreversi.R;

import privacy.PrivacyBase;

public class PrivacyDialog extends PrivacyBase {

    /**
     * Shared by showDialog and its listeners, and assigned only in showPrivacyPolicy.
     */
    static PrefsStore prefs;

    // shows privacy policy dialog
    public static void showPrivacyPolicy(PrefsStore store, final Activity activity, Handler handler, final boolean isFirstRun, final boolean hasLicense, final PrivacyDialog.PrivacyListener listener) {
        prefs = store;
        handler.post(new Runnable() {
            @Override public void run() {
                String text = "";

                text += activity.getString(R.string.priv_body);

                // The licence text or the advertising text is chosen by the global GameSettings
                // flag, not by hasLicense, which only controls the about text below.
                if(GameSettings.isFullLicence) {
                    text += activity.getString(R.string.priv_licence);

                } else
                    text += activity.getString(R.string.priv_adv_family);


                if(isFirstRun) {
                    if(!hasLicense) {
                        text += activity.getString(R.string.priv_about);
                    }
                }


                // The fixed key "privacy" is the same one that resetConsent clears.
                showDialog(activity, R.string.priv_title, text, "privacy", isFirstRun, listener);
            }
        });
    }

    // resets privacy consent
    public static void resetConsent(PrefsStore store) {
        // Clears both the stored preference and the in-memory flag, unlike clearConsent, which
        // touches only the flag.
        store.putPref("privacy", false);
        consentGiven = false;
    }

    // displays dialog with given title and text
    public static boolean showDialog(final Context context, final int titleResource, String text, final String prefKey, final boolean isFirstRun, final PrivacyListener listener) {
        // skip if already accepted
        if (isFirstRun && (prefs.getPref(prefKey) || consentGiven)) {
            if (listener != null) {
                listener.onAccept();
            }
            return false;
        }

        // Reached on every call that is not a first run, and on first runs with neither stored nor
        // in-memory consent. The method returns true after showing the dialog and false when it
        // skipped above.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final TextView messageText = new TextView(context);
        final CheckBox hideOption = new CheckBox(context);
        LinearLayout dialogLayout = new LinearLayout(context);

        dialogLayout.setBackgroundColor(0xFFD5F0FF);
        messageText.setTextColor(0xFF555555);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        hideOption.setTextColor(0xFF000000);
        hideOption.setText(R.string.do_not_show_again);
        hideOption.setChecked(false);
        dialogLayout.addView(messageText);

        // The checkbox appears only on the first run. It writes the pref on every toggle; exit
        // clears it again.
        if(isFirstRun) {
            dialogLayout.addView(hideOption);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(dialogLayout);

        messageText.setText(text);
        messageText.setPadding(dpToPx(10, context),dpToPx(10, context),dpToPx(10, context),dpToPx(10, context));

        hideOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // The preference follows every toggle, so unticking the box writes false again.
                prefs.putPref(prefKey, isChecked);
            }
        });

        builder.setView(scrollView);
        builder.setTitle(titleResource);

        int agreeText = android.R.string.ok;
        if(isFirstRun) {
            agreeText = R.string.i_agree;
        }

        builder.setPositiveButton(agreeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting sets only the in-memory flag and leaves the preference as the checkbox
                // set it. Since a static flag starts unset in a new process, a later first run
                // skips the dialog only if the box was ticked.
                consentGiven = true;
                if (listener != null) {
                    listener.onAccept();
                }
                dialog.cancel();
            }
        });

        builder.setNeutralButton(R.string.read_online, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        if(isFirstRun) {
            builder.setNegativeButton(R.string.priv_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining writes false even if the box was ticked, so the next first run
                    // shows the dialog again.
                    prefs.putPref(prefKey, false);
                    if (listener != null) {
                        listener.onDecline();
                    }
                }
            });
        }

        // Back presses and taps outside cannot dismiss the dialog, so the user has to pick a
        // button.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();

        Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        // Replacing the neutral button's listener after show() stops it from closing the dialog,
        // so the builder's cancel handler is never reached. Failures to start the viewer, such as
        // no app being able to open the link, are ignored.
        if(btnNeutral!=null)
            btnNeutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://www.studio.example/ap");
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) { }
                }
            });

        return true;
    }

    // converts dp to pixels for layout
    public static int dpToPx(int dp, Context ctx)
    {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5 + 0.5, so 18 px.
        return (int) (dp * density + 0.5f);
    }

    public interface PrivacyListener {
        void onAccept();
        void onDecline();
    }

    public static void clearConsent() {
        consentGiven=false;
    }
}
