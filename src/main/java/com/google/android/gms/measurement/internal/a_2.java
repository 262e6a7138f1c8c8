package com.google.android.gms.measurement.internal;

/** String joins that the topics' toString methods use. */
public final class a_2 {
    public static String d(String prefix, String rest) {
        return prefix + rest;
    }

    public static String h(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
