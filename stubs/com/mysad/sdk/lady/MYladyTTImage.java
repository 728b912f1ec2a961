// Plain stand-in for the Toutiao ad SDK, not the real SDK. It holds only the members the project's code calls.
package com.mysad.sdk.lady;

public class MYladyTTImage {
    private final String imageUrl;

    MYladyTTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Valid when the url is non-empty. */
    public boolean isValid() {
        return imageUrl != null && imageUrl.length() > 0;
    }
}
