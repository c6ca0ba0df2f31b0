/*
 * Creates Handlers bound to a given Looper, optionally asynchronous, and on first access of the
 * object builds a coroutine dispatcher over an async main-looper Handler.
 */
package n.a.s1

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.asCoroutineDispatcher

object b {
    init {
        // Eagerly builds the main-looper context; a failure is swallowed
        runCatching {
            a(
                Looper.getMainLooper(),
                true
            ).asCoroutineDispatcher()
        }.getOrNull()
    }

    /**
     * With async false, or when the hidden three-argument constructor is missing below API 28,
     * this returns an ordinary Handler(looper). Only NoSuchMethodException is caught; other
     * reflection exceptions propagate to the caller.
     */
    @JvmStatic
    fun a(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createAsync is static, so invoke receives null as its receiver.
                return Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            } else {
                return try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(
                        looper,
                        null,
                        true
                    )
                } catch (ignored: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            return Handler(looper)
        }
    }
}
