/*
 * Checks whether a package is installed and opens an explicit activity of another package.
 * isPackageInstalled turns the package manager's NameNotFoundException into false. openComponent
 * resolves the explicit intent first, so a component that is not there fails with
 * ActivityNotFoundException before any start is tried.
 */
package app.autostart.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Opens a vendor's auto-start settings screen.
 */
public final class AutoStartPermissionHelper {
    /**
     * The marker-only constructor sets no state.
     */
    public AutoStartPermissionHelper(DefaultConstructorMarker marker) {
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Throws when no such component can be started, so the caller can try the next one.
    public void openComponent(Context context, String packageName, String className) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException(packageName + "/" + className);
        }
        context.startActivity(intent);
    }
}
