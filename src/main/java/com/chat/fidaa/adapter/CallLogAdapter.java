package com.chat.fidaa.adapter;

import android.content.Context;
import android.widget.ImageView;

import c.c.a.c.a.b_2;
import c.c.a.c.a.c_2;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.CallLogBean;
import com.chat.fidaa.utils.AppUtils2;

/**
 * Binds one call-log entry per row. The context is kept only to read the duration format string.
 */
public class CallLogAdapter extends b_2<CallLogBean, c_2> {

    Context context;
    public CallLogAdapter(Context context) {
        super(R.layout.item_call_log);
        this.context = context;
    }

    @Override
    protected void convert(c_2 holder, CallLogBean item) {
        ImageView iv_call_type = holder.b(R.id.iv_call_type);
        // Caller type 1 shows the outgoing icon. Every other value, including unknown ones, shows
        // the incoming icon.
        if (item.getCallerType() == 1) {//呼出
            AppUtils2.loadResImage(0,R.drawable.call_out, iv_call_type);
        }else{
            AppUtils2.loadResImage(0,R.drawable.call_in, iv_call_type);
        }

        ImageView iv_avater = holder.b(R.id.iv_avater);
        AppUtils2.loadUrlImage(0,item.getAvatar(), iv_avater);

        //用户信息
        holder.a(R.id.tv_name, "" + item.getNickname());
        holder.a(R.id.tv_time, "" + AppUtils2.formatDateTimeSeconds(item.getCreateTimestamp()));
        // Concatenating with "" turns the description into text before it fills the format string,
        // so a null becomes the word null.
        String duration = String.format(context.getResources().getString(R.string.format_call_duration), "" + item.getSecondDesc());
        holder.a(R.id.tv_duration, duration);
        //钻石
        holder.a(R.id.tv_diamond_count, "" + item.getDiamond());
    }
}
