/*
 * Coroutine body showing a short download_failed toast through its DownloadTask's context; it
 * shows the same text as DownloadErrorCoroutine but is a separate type. invoke creates a fresh
 * instance via create, which copies the task and binds the scope, then runs invokeSuspend with
 * Unit straight away. The body has no suspension point and returns Unit.
 */
package app.download;

import android.widget.Toast;

import com.weltanor.dailywallpaper.R;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.weltanor.dailywallpaper.helper.DownloadHelper$downloader$1$3", f = "DownloadHelper.kt", l = {}, m = "invokeSuspend")
public final class DownloadFailureCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;

    public final DownloadTask helper;

    @Override
    public final Continuation create(Object scope, Continuation<?> completion) {
        DownloadFailureCoroutine coroutine = new DownloadFailureCoroutine(this.helper, completion);
        coroutine.scope = (CoroutineScope) scope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((DownloadFailureCoroutine) this.create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed result is handed to AppUtils.throwOnFailure before the toast is made.
        AppUtils.throwOnFailure(result);

        Toast.makeText(this.helper.context, R.string.download_failed, 0).show();

        return Unit.INSTANCE;
    }

    public DownloadFailureCoroutine(DownloadTask helper, Continuation $completion) {
        super(2, $completion);
        this.helper = helper;
    }
}
