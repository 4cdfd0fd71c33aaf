/*
 * Binds received-gift rows into item_gift_received, showing a gift icon and an "x N" quantity. The
 * icon is resolved from the item's value through GiftUtils.lookupGiftDrawable. No child views are
 * registered for clicks in convert, so the listener set in the constructor gets no events.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.GiftReceivedBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GiftUtils;

public class GiftReceivedAdapter extends BaseQuickAdapter<GiftReceivedBean, BaseViewHolder> {

    public GiftReceivedAdapter(Context context) {
        super(R.layout.item_gift_received);
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftReceivedBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        // The icon lookup is keyed on getValue, unlike the gift log, which looks up by price.
        AppUtils.loadResImage(0,GiftUtils.lookupGiftDrawable(item.getValue()), ivImg);

        holder.setText(R.id.tv_gift_count, "x " + item.getNum());
    }
}
