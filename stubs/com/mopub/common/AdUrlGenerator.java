// Stand-in for the ad SDK's AdUrlGenerator class; assembles an ad request URL.
package com.mopub.common;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class AdUrlGenerator {
    public Context e;
    public String f;
    public String g;
    public String h;
    public Point i;
    public WindowInsets j;
    public PersonalInfoManager k_3;
    public ConsentData l;

    private StringBuilder urlBuilder = new StringBuilder();
    private boolean firstParam = true;

    public AdUrlGenerator(Context context) {
        this.e = context;
    }

    public abstract String generateUrlString(String serverHostname);

    protected void g(String host, String path) {
        urlBuilder = new StringBuilder("https://").append(host).append(path);
        firstParam = true;
    }

    protected void b(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        urlBuilder.append(firstParam ? "?" : "&");
        firstParam = false;
        urlBuilder.append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    protected void a(String key, Boolean value) {
        if (value == null) {
            return;
        }
        b(key, value ? "1" : "0");
    }

    protected void h(String[] parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(part);
        }
        b("dn", joined.toString());
    }

    protected void c() {
    }

    protected void d() {
    }

    protected void e() {
    }

    protected String f() {
        return urlBuilder.toString();
    }
}
