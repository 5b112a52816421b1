/*
 * Value holder for one language row: the display name, the code saved when it is picked, and the
 * flag drawable ID.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters;

public final class LanguageItem {

    String name;
    String code;
    int flagResId;

    public LanguageItem(String name, String code, int flagResId) {
        this.name = name;
        this.flagResId = flagResId;
        this.code = code;
    }

}
