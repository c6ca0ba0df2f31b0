package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.s;

/**
 * Runs the same invoke logic for every instance, with the instance's kind chosen at construction.
 */
public final class ReturnFirstFunction extends Lambda<s> implements Function2<s, CoroutineContext.Element, s> {
    /**
     * FIRST and SECOND are shared instances of kinds 0 and 1, which behave identically.
     */
    public static final ReturnFirstFunction FIRST = new ReturnFirstFunction(0);
    public static final ReturnFirstFunction SECOND = new ReturnFirstFunction(1);
    public final int kind;

    @Override
    public final s invoke(s state, CoroutineContext.Element element) {
        switch (this.kind) {
            case 0:
                return state;
            case 1:
                return state;
            default:
                throw null;
        }
    }

    public ReturnFirstFunction(int kind) {
        // The 2 is the arity for the Lambda base, matching Function2. Any kind other than 0 or 1
        // makes invoke throw a NullPointerException.
        super(2);
        this.kind = kind;
    }
}
