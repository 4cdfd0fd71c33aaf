package com.chat.fidaa.utils.player;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

class BitmapConsumer implements Consumer<Bitmap> {

    final ImageLoadListener listener;

    BitmapConsumer(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The tags are compared with ==, so the tag must be the same String object that loadCover
     * stored.
     */
    @Override
    public void accept(final Bitmap bitmap) {
        // only apply if the cover still belongs to the same url
        if (listener.video.coverView.getTag() == listener.url) {
            listener.video.coverView.setImageBitmap(bitmap);
        }
    }
}
