/*
 * Turns a Retrofit Call held in target into a one-argument Kotlin function that cancels that call
 * when it is invoked. The Throwable it receives is ignored, and kinds 0, 1 and 2 all do the same
 * thing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class CancelOnErrorFunction extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(Throwable throwable) {
        switch (this.kind) {
            case 0:
                ((Call) this.target).cancel();
                break;
            case 1:
                ((Call) this.target).cancel();
                break;
            case 2:
                ((Call) this.target).cancel();
                break;
            default:
                // Throwing null raises a NullPointerException, so any kind other than 0 to 2 fails
                // here on invoke.
                throw null;
        }
        return Unit.INSTANCE;
    }

    public CancelOnErrorFunction(int kind, Object target) {
        // The 1 passed to Lambda is the arity, matching Function1.
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
