/*
 * Binds call-history rows into the item_call_log layout. For each CallLogBean it shows a direction
 * icon, the peer's avatar, nickname, call time, a formatted duration and a diamond count. The
 * context kept by the constructor is used only to read the duration format string.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.CallLogBean;
import com.chat.fidaa.utils.AppUtils;

public class CallLogAdapter extends BaseQuickAdapter<CallLogBean, BaseViewHolder> {

    Context context;
    public CallLogAdapter(Context context) {
        super(R.layout.item_call_log);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CallLogBean item) {
        ImageView iv_call_type = holder.getView(R.id.iv_call_type);
        // A callerType of 1 picks the outgoing icon; every other value, including 0 or an unknown
        // code, falls through to the incoming icon.
        if (item.getCallerType() == 1) {//呼出
            AppUtils.loadResImage(0,R.drawable.call_out, iv_call_type);
        }else{
            AppUtils.loadResImage(0,R.drawable.call_in, iv_call_type);
        }

        ImageView iv_avater = holder.getView(R.id.iv_avater);
        AppUtils.loadUrlImage(0,item.getAvatar(), iv_avater);

        //用户信息
        holder.setText(R.id.tv_name, "" + item.getNickname());
        holder.setText(R.id.tv_time, "" + AppUtils.formatDateTimeSeconds(item.getCreateTimestamp()));
        // The format_call_duration resource takes the duration description as its argument, and
        // the result goes into tv_duration.
        String duration = String.format(context.getResources().getString(R.string.format_call_duration), "" + item.getSecondDesc());
        holder.setText(R.id.tv_duration, duration);
        //钻石
        holder.setText(R.id.tv_diamond_count, "" + item.getDiamond());
    }
}
