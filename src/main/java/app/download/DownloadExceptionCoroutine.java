/*
 * Coroutine body that shows a short toast with the text of a captured exception, using the context
 * of its DownloadTask. create copies both the task and the exception into a new instance bound to
 * the given scope. invoke builds such an instance and runs invokeSuspend with Unit immediately.
 * The body never suspends, so it finishes within that single call.
 */
package app.download;

import android.widget.Toast;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.weltanor.dailywallpaper.helper.DownloadHelper$downloader$1$4", f = "DownloadHelper.kt", l = {}, m = "invokeSuspend")
public final class DownloadExceptionCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;

    public final DownloadTask helper;

    public final Exception $exception;

    @Override
    public final Continuation create(Object scope, Continuation<?> completion) {
        DownloadExceptionCoroutine coroutine = new DownloadExceptionCoroutine(this.helper, this.$exception, completion);
        coroutine.scope = (CoroutineScope) scope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((DownloadExceptionCoroutine) this.create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);

        // toString() gives the exception's class name, followed by ": " and its message when the
        // message is non-null.
        Toast.makeText(this.helper.context, $exception.toString(), 0).show();

        return Unit.INSTANCE;
    }

    public DownloadExceptionCoroutine(DownloadTask helper, Exception exception, Continuation completion) {
        super(2, completion);
        this.helper = helper;
        this.$exception = exception;
    }
}
