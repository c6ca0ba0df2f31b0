package com.weltanor.dailywallpaper.application;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import app.download.PreferencesManager;
import app.wallpaper.core.network.ApiClient;
import server.ApiStubServer;

/**
 * Robolectric's application (it takes "Test" + the manifest's class): the app pointed at the stub
 * API server, and what a device does at start that Robolectric leaves out.
 */
public class TestInitApplication extends InitApplication {
    public static final ApiStubServer server = ApiStubServer.start(0);

    static {
        System.setProperty("dailywallpaper.api", "http://127.0.0.1:" + server.port());
    }

    @Override
    public void onCreate() {
        // Retrofit hands its callbacks to the main thread only on a Dalvik VM, as on a device.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        ApiClient.getService();
        System.setProperty("java.vm.name", vm);
        // Each test is a new app process: no preferences or pictures kept from the last one.
        PreferencesManager.Companion.instance = null;
        try {
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Robolectric creates manifest providers lazily; Picasso takes its context from its own.
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
    }
}
