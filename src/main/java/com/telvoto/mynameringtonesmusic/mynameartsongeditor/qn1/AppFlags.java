/*
 * Process-wide flags shared as static fields; both start false.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

public final class AppFlags {
    public static boolean backPressed = false;
    public static boolean fileSaved = false;
}
