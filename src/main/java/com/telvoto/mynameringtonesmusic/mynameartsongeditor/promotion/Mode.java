/*
 * Holds two integer mode constants, valued one and two.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

public final class Mode {
    public final static int MODE_FIRST = 1;
    public final static int MODE_SECOND = 2;
}
