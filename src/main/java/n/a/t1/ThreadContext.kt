package n.a.t1

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// A named marker object.
class n_2(@JvmField val a: String) {
    override fun toString() = "<$a>"
}

// Counts the thread context elements of a context: 0 for none, the one element itself, or a count.
object p_2 {
    @JvmField
    val f: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
        if (element is ThreadContextElement<*>) {
            val count = countOrElement as? Int ?: 1
            if (count == 0) element else count + 1
        } else countOrElement
    }
}

// Finds the first thread context element of a context.
object q_2 {
    @JvmField
    val f: (Any?, CoroutineContext.Element) -> Any? = { found, element ->
        found ?: element as? ThreadContextElement<*>
    }
}
