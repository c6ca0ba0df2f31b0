package n.a

// A thread context element that can be copied for a child coroutine.
interface w
