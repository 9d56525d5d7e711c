// Stand-in for Glide 4, whose AAR needs androidx libraries that are not served here.
// No image pipeline or GIF animation: a request shows its placeholder, then the loaded
// drawable resource, on the target ImageView.
package com.bumptech.glide;

import android.app.Activity;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }
}
