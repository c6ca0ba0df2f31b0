/*
 * A shared, stateless dialog button handler that dismisses the clicked dialog, whichever button
 * was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.dismiss();
    }
}
