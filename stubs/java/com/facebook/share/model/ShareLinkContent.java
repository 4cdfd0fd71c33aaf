// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
    private ShareLinkContent() {
    }

    public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
        /**
         * The quote is dropped here, unlike the SDK, which keeps it.
         */
        public Builder setQuote(String quote) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
