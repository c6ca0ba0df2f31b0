package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import q.j_2;

/**
 * Ignores the Throwable and cancels target, which must be a j_2. All three kinds do the same thing
 * and other kinds throw. Always returns Unit.
 */
public final class CancelOnErrorFunction extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(Throwable throwable) {
        switch (this.kind) {
            case 0:
                ((j_2) this.target).cancel();
                break;
            case 1:
                ((j_2) this.target).cancel();
                break;
            case 2:
                ((j_2) this.target).cancel();
                break;
            default:
                throw null;
        }
        return Unit.INSTANCE;
    }

    public CancelOnErrorFunction(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
