/*
 * A dialog button handler on the web view screen that asks for permission to write to external
 * storage with request code 1. The outcome arrives in that activity's permission result callback.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.weltanor.dailywallpaper.activities.WebView;

public final class WebViewPermissionListener implements DialogInterface.OnClickListener {
    public final WebView view;

    public WebViewPermissionListener(WebView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(view, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
