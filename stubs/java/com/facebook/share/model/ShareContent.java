// Stand-in for the Facebook SDK's ShareContent.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<P extends ShareContent<P, E>, E extends ShareContent.Builder<P, E>> {
    public abstract static class Builder<P extends ShareContent<P, E>, E extends Builder<P, E>> {
        /**
         * The URL is dropped here, unlike the SDK, which keeps it.
         */
        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            return (E) this;
        }
    }
}
