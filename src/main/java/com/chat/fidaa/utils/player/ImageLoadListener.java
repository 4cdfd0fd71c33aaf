/*
 * Loads a cover image through Glide and, on success, builds a blurred copy of it off the main
 * thread. The blurred bitmap is passed back on the main thread to BitmapConsumer, which puts it on
 * the player's cover view. Both callbacks return false, so Glide still runs its normal target
 * handling.
 */
package com.chat.fidaa.utils.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

class ImageLoadListener implements RequestListener {

    final SampleCoverVideo video;
    /**
     * BitmapConsumer compares this with the cover view's tag by reference, so it must be the same
     * String instance that loadCover stored as the tag.
     */
    final String url;

    ImageLoadListener(SampleCoverVideo video, String url) {
        this.video = video;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target
            target, boolean isFirstResource) {

        return false;
    }

    /**
     * The resource must be a BitmapDrawable, or the cast throws before any blur work starts.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target
            target, DataSource dataSource, boolean isFirstResource) {
        // blur the loaded cover in the background, then show it on the cover view
        Observable.just((BitmapDrawable) resource).subscribeOn(Schedulers.io()).map(new Function<BitmapDrawable, Bitmap>() {
            @Override public Bitmap apply(BitmapDrawable value) {
                return AppUtils.blurBitmap(BaseApplication.getAppContext(), value.getBitmap(), 25f, 0.1f);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BitmapConsumer(ImageLoadListener.this));

        return false;
    }
}
