package com.bumptech.glide.load.p.g;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class e_2 extends com.bumptech.glide.load.resource.drawable.DrawableResource<GifDrawable> implements Initializable {
    public e_2(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        // Stopping comes first, so the drawable is no longer running when recycle() is then
        // called on it.
        this.drawable.stop();
        this.drawable.recycle();
    }

    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return this.drawable.getSize();
    }

    @Override
    public void initialize() {
        this.drawable.getFirstFrame().prepareToDraw();
    }
}
