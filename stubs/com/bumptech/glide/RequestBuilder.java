// Stand-in for Glide's RequestBuilder (see Glide.java): keeps the resources it is given and
// sets them on the target, the placeholder first.
package com.bumptech.glide;

import android.widget.ImageView;

public class RequestBuilder {
    private int resourceId;
    private int placeholderId;

    public RequestBuilder load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public void into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        view.setImageResource(resourceId);
    }
}
