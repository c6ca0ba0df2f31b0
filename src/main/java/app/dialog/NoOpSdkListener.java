/*
 * A shared SDK initialization listener that does nothing on completion, for callers that must pass
 * a listener.
 */
package app.dialog;

import com.mopub.common.SdkInitializationListener;

public final class NoOpSdkListener implements SdkInitializationListener {
    public static final NoOpSdkListener INSTANCE = new NoOpSdkListener();

    @Override
    public final void onInitializationFinished() {
        /* Noop */
    }
}
