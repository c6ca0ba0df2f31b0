/*
 * Kotlin function reference to the PreferencesManager constructor that takes a Context. invoke
 * casts its argument to Context and returns a new manager, and SingletonHolder uses the shared
 * INSTANCE as its constructor.
 */
package app.download;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PreferencesFactory extends FunctionReferenceImpl
    implements Function1 {
  public static final PreferencesFactory INSTANCE = new PreferencesFactory();

  public PreferencesFactory() {
    super(1, PreferencesManager.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
  }

  @Override
  public Object invoke(Object value) {
    Context context = (Context) value;
    return new PreferencesManager(context);
  }
}
