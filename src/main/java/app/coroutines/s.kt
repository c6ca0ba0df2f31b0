package app.coroutines

import kotlin.coroutines.CoroutineContext

// The thread state of a context with n thread context elements; b is the index of the next one.
class s(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any>(n)
    @JvmField var b = 0
}
