// Stand-in for Play services' precondition helper under its shrunk name (the first commit's calls): g checks
// for null, i checks a state, a an argument, d that the caller is on the main thread; each fails with the message.
package com.google.android.gms.common.internal;

public final class A_2 {
    public static <T> T g(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static void i(String message, boolean state) {
        Preconditions.checkState(state, message);
    }

    public static void a(String message, boolean argument) {
        Preconditions.checkArgument(argument, message);
    }

    public static void d(String message) {
        Preconditions.checkMainThread(message);
    }
}
