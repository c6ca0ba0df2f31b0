/*
 * A dialog button handler on the details screen that asks for permission to write to external
 * storage, using request code 1. The outcome arrives in the details activity's permission result
 * callback.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.weltanor.dailywallpaper.activities.ImageDetails;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final ImageDetails details;

    public StoragePermissionListener(ImageDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(details, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
