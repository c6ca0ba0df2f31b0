/*
 * Computes a thread-state value from a CoroutineContext in b and undoes such a value in a.
 */
package n.a.t1

import kotlin.coroutines.CoroutineContext
import app.coroutines.s
import kotlinx.coroutines.ThreadContextElement
import n.a.w
import unnamed.ReturnFirstFunction

object r {
    @JvmField
    val a = n_2("ZERO")

    @JvmStatic
    fun b(
        context: CoroutineContext,
        oldValue: Any?
    ): Any {
        // A null oldValue means the state is found by folding the context from 0. A result of 0
        // returns the shared sentinel a, which a then treats as nothing to undo.
        val state: Any? = oldValue ?: context.fold(0, p_2.f)

        if (state == 0) {
            return a
        } else if (state is Int) {
            return context.fold(s(context, state), ReturnFirstFunction.SECOND)
        } else {
            state as ThreadContextElement<*> as w
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun a(context: CoroutineContext, oldState: Any?) {
        if (oldState === a) {
            return
        } else if (oldState is s) {
            oldState.b = 0
            context.fold(oldState, ReturnFirstFunction.FIRST)
        } else {
            context.fold<Any?>(null, q_2.f) as ThreadContextElement<*>
            Thread.currentThread().name = oldState as String
        }
    }
}
