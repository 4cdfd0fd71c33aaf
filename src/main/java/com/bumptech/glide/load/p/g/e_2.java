package com.bumptech.glide.load.p.g;

import com.bumptech.glide.load.n.r;

public class e_2 extends com.bumptech.glide.load.p.e.b_2<c_2> implements r {
    public e_2(c_2 drawable) {
        super(drawable);
    }

    @Override
    public void a() {
        // Stopping comes first, so the drawable is no longer running when g() is then called on
        // it.
        this.d.stop();
        this.d.g();
    }

    @Override
    public Class<c_2> b() {
        return c_2.class;
    }

    @Override
    public int getSize() {
        return this.d.f();
    }

    @Override
    public void c() {
        this.d.c().prepareToDraw();
    }
}
