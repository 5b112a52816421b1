/*
 * Holds one promoted app's display and store details as public strings, with no checks or parsing.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

public final class SuggestedApp {
    public String appName;
    public String iconUrl;
    public String description;
    public String installs;
    public String rating;
    public String pictureUrl;
    public String storeUrl;
    public String packageName;
}
