// Stand-in for Glide's RequestManager (see Glide.java): starts a request.
package com.bumptech.glide;

public class RequestManager {
    public RequestBuilder asGif() {
        return new RequestBuilder();
    }
}
