/*
 * Keeps one lazily created PreferencesManager, built through PreferencesFactory on the first
 * getInstance call; later calls return that same object and ignore their context argument.
 */
package app.download;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SingletonHolder {
    /**
     * volatile lets the unlocked first check see a fully constructed object published by another
     * thread.
     */
    public volatile Object instance;
    public final Function1 constructor;

    // lazily creates the instance once, using double-checked locking
    public final Object getInstance( Object context) {
        if (instance!=null) {
            return instance;
        }else {
            synchronized (this){
                if (instance==null)
                    instance = constructor.invoke(context);
                return instance;
            }
        }
    }

    public SingletonHolder(DefaultConstructorMarker marker) {
        super();
        this.constructor = PreferencesFactory.INSTANCE;
    }
}
