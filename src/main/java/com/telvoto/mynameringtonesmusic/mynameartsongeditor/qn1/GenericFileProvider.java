/*
 * Subclass of the support library FileProvider that adds no behavior of its own.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

public class GenericFileProvider extends android.support.v4.content.FileProvider {
}
