package app.download;

import android.widget.Toast;

import app.util.AppUtils;

import m.o.a.p_2;

import n.a.x;

/**
 * Coroutine body that shows a caught exception's text as a toast. The exception must be carried
 * into every copy.
 */
@m.m.o.a.e(c = "com.weltanor.dailywallpaper.helper.DownloadHelper$downloader$1$4", f = "DownloadHelper.kt", l = {}, m = "invokeSuspend")
public final class DownloadExceptionCoroutine extends m.m.o.a.h implements p_2<x, m.m.e<? super m.k_2>, Object> {
    public x scope;

    public final DownloadTask helper;

    public final Exception $exception;

    @Override
    public final m.m.e<m.k_2> a(Object scope, m.m.e<?> completion) {
        // The exception is passed on so the new copy reports the same error.
        DownloadExceptionCoroutine coroutine = new DownloadExceptionCoroutine(this.helper, this.$exception, completion);
        coroutine.scope = (x) scope;
        return (m.m.e<m.k_2>) (m.m.e) coroutine;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        // Creates a bound copy and runs it immediately with the unit result.
        return ((DownloadExceptionCoroutine) this.a(scope, (m.m.e) completion))
                .g(m.k_2.a);
    }

    @Override
    public final Object g(Object result) {
        // Checked before the toast, so a result that fails this check shows nothing.
        AppUtils.throwOnFailure(result);

        // toString gives the exception class name plus its message, if any. 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(this.helper.context, $exception.toString(), 0).show();

        return m.k_2.a;
    }

    public DownloadExceptionCoroutine(DownloadTask helper, Exception exception, m.m.e completion) {
        super(2, completion);
        this.helper = helper;
        this.$exception = exception;
    }
}
