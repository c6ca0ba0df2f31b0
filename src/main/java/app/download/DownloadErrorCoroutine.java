package app.download;

import android.widget.Toast;

import com.weltanor.dailywallpaper.R;

import app.util.AppUtils;

import m.o.a.p_2;

import n.a.x;

/**
 * Coroutine body that shows the "download failed" toast for a DownloadTask. It holds only the
 * task, so each run starts from a fresh copy.
 */
@m.m.o.a.e(
        c = "com.weltanor.dailywallpaper.helper.DownloadHelper$downloader$1$2",
        f = "DownloadHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DownloadErrorCoroutine extends m.m.o.a.h implements p_2<x, m.m.e<? super m.k_2>, Object> {
    public x scope;

    public final DownloadTask helper;

    @Override
    public final m.m.e<m.k_2> a(Object scope, m.m.e<?> completion) {
        // A new instance per start keeps each run's scope separate from this template.
        DownloadErrorCoroutine coroutine = new DownloadErrorCoroutine(this.helper, completion);
        coroutine.scope = (x) scope;
        return (m.m.e<m.k_2>) (m.m.e) coroutine;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        // Creates a bound copy and runs it immediately with the unit result.
        return ((DownloadErrorCoroutine) this.a(scope, (m.m.e) completion)).g(m.k_2.a);
    }

    @Override
    public final Object g(Object result) {
        // Checked before the toast, so a result that fails this check shows nothing.
        AppUtils.throwOnFailure(result);

        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.helper.context, R.string.download_failed, 0).show();

        return m.k_2.a;
    }

    public DownloadErrorCoroutine(DownloadTask helper, m.m.e $completion) {
        super(2, $completion);
        this.helper = helper;
    }
}
