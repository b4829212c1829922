package com.alipay.android.app.c;

/**
 * Logging helpers; the one-argument forms use the tag "sdk". Every body is empty, so calls have no
 * effect.
 */
public class g {

    public static void a(Object e) {
        if (e instanceof Exception) {
        }
    }

    public static void a(String text) {
        a("sdk", text);
    }

    public static void a(String tag, String text) {
    }

    public static void b(String text) {
        b("sdk", text);
    }

    public static void b(String tag, String text) {
    }

    public static void c(String text) {
        c("sdk", text);
    }

    public static void c(String tag, String text) {
    }
}
