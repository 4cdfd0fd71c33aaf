/*
 * Binds gift-log rows into item_gift_log. The icon is resolved from the gift's price through
 * GiftUtils, the name is taken from the gift code, and the quantity is shown as "x N".
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.GiftLogBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.GiftUtils;

public class GiftLogAdapter extends BaseQuickAdapter<GiftLogBean, BaseViewHolder> {

    public GiftLogAdapter(Context context) {
        super(R.layout.item_gift_log);
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftLogBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        // The drawable is chosen by price rather than by code, so gifts that share a price show
        // the same icon.
        AppUtils.loadResImage(0,GiftUtils.parseGiftDrawable(item.getPrice()), ivImg);

        holder.setText(R.id.tv_name, item.getCode());
        holder.setText(R.id.tv_gift_count, "x " + item.getNum());
    }
}
