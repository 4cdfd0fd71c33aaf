package com.chat.fidaa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import c.c.a.c.a.b_2;
import c.c.a.c.a.c_2;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.GiftReceivedBean;
import com.chat.fidaa.utils.AppUtils2;
import com.chat.fidaa.utils.GiftUtils;

public class GiftReceivedAdapter extends b_2<GiftReceivedBean, c_2> {

    public GiftReceivedAdapter(Context context) {
        super(R.layout.item_gift_received);
        // This child click listener has an empty body, so taps on a row's child views do nothing
        // here.
        setOnItemChildClickListener(new b_2.h_2(){
            @Override
            public void a(b_2 adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void convert(c_2 holder, GiftReceivedBean item) {
        ImageView ivImg = holder.b(R.id.iv_img);
        // The image is looked up from the gift's value. Only the count is shown as text.
        AppUtils2.loadResImage(0,GiftUtils.lookupGiftDrawable(item.getValue()), ivImg);

        holder.a(R.id.tv_gift_count, "x " + item.getNum());
    }
}
