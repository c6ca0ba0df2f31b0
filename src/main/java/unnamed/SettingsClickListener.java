/*
 * Handles five kinds of click on the Settings activity held in target. They share a plain-text
 * store link through a chooser, open the privacy policy page, open the app's store listing, close
 * the screen with a slide animation, and compose a feedback email.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.activities.Settings;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects one of the kinds 0 to 4, and any other value throws a NullPointerException on click.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Any exception while building or launching the share chooser is swallowed, so a
                // failed share leaves the screen unchanged.
                try {
                    Intent intent = new Intent("android.intent.action.SEND");

                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", ((Settings) this.target).getString(R.string.app_name));
                    // The link ends with the installed package name, so it points at whichever
                    // package is running.
                    intent.putExtra(
                            "android.intent.extra.TEXT",
                             "\nDaily wallpaper, a minimalistic and beautiful wallpaper downloader." +
                                     "\nDownload wallpaper in 13 different resolutions. Choose between" +
                                     " several different countries.\n\n" +
                                    "https://play.google.com/store/apps/details?id=" + ((Settings) this.target).getPackageName()
                    );
                    ((Settings) this.target).startActivity(Intent.createChooser(intent, "Share using"));
                  } catch (Exception ignored) { }
                return;
            case 1:
                Intent data = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://developer.example/privacypolicy/dailywallpaper")
                );
                ((Settings) this.target).startActivity(data);
                return;
            case 2:
                // The market scheme is tried first, and if no activity can handle it, the same
                // listing is opened as a web page.
                try {
                    ((Settings) this.target).startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + ((Settings) this.target).getPackageName())
                    ));
                } catch (ActivityNotFoundException anfe) {

                    ((Settings) this.target).startActivity(new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + ((Settings) this.target).getPackageName())
                    ));
                }
                return;
            case 3:
                ((Settings) this.target).finish();
                ((Settings) this.target).overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                );
                return;
            case 4:
                Intent it = new Intent("android.intent.action.SENDTO");

                // SENDTO with a bare mailto URI keeps the choices to mail apps. The recipient goes
                // in a one-element array because the EMAIL extra takes a string array.
                it.setData(Uri.parse("mailto:"));
                it.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@developer.example"});
                it.putExtra("android.intent.extra.SUBJECT", "Feedback for " + ((Settings) this.target).getString(R.string.app_name));
                it.putExtra("android.intent.extra.TEXT", "");
                // The chooser is started only if some activity can resolve the intent, so without
                // a mail app the click does nothing instead of failing.
                if (it.resolveActivity(((Settings) this.target).getPackageManager()) != null)
                    ((Settings) this.target).startActivity(Intent.createChooser(it, "Send Feedback"));
              return;
            default:
                throw null;
        }
    }

    public SettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
