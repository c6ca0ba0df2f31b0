package app.download;

import m.o.a.l_2;

public final class SingletonHolder {
    /**
     * Must stay volatile so a thread that skips the lock sees a fully built instance.
     */
    public volatile Object instance;
    public final l_2 constructor;

    // lazily creates the instance once, using double-checked locking
    public final Object getInstance( Object context) {
        if (instance!=null) {
            return instance;
        }else {
            synchronized (this){
                if (instance==null)
                    instance = constructor.f(context);
                return instance;
            }
        }
    }

    public SingletonHolder(m.o.b.e marker) {
        super();
        // The marker is ignored; the factory is always PreferencesFactory.
        this.constructor = PreferencesFactory.INSTANCE;
    }
}
