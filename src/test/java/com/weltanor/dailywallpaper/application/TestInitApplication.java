package com.weltanor.dailywallpaper.application;

import app.wallpaper.core.network.ApiClient;
import server.ApiStubServer;

/**
 * Robolectric's application (it takes "Test" + the manifest's class): the app pointed at the stub
 * API server, and what a device does at start that Robolectric leaves out.
 */
public class TestInitApplication extends InitApplication {
    public static final ApiStubServer server = ApiStubServer.start(0);

    static {
        System.setProperty("dailywallpaper.api", server.baseUrl());
    }

    @Override
    public void onCreate() {
        // Retrofit hands its callbacks to the main thread only on a Dalvik VM, as on a device.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        ApiClient.getService();
        System.setProperty("java.vm.name", vm);
        super.onCreate();
        // Robolectric creates manifest providers lazily; Picasso takes its context from its own.
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
    }
}
