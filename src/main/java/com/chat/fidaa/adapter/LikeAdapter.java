/*
 * Binds liked users into item_home_like cells that show an avatar and a selection marker. The
 * marker appears on the cell whose adapter position equals selectedPosition. The constructor's
 * child-click handler opens UserInfoFragment with a UserBean trimmed to uid, avatar, nickname and
 * age.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.utils.AppUtils;

public class LikeAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private Context context;
    /**
     * Defaults to 0, so the first cell shows the marker until setSelectedPosition is called.
     */
    private int selectedPosition;

    public LikeAdapter(Context context) {
        super(R.layout.item_home_like);
        this.context = context;
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserBean userBean = (UserBean) adapter.getItem(position);
                UserBean base = new UserBean();
                base.setUid(userBean.getUid());
                base.setAvatar(userBean.getAvatar());
                base.setNickname(userBean.getNickname());
                base.setAge(userBean.getAge());
                switch (view.getId()){
                    case R.id.iv:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_base_bean", base);
                        ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);
                        break;
                }
            }
        });
    }

    /**
     * Only the stored value changes; convert reads it at bind time, so a notify call is needed for
     * visible cells to update.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean bean) {
        RelativeLayout container = holder.getView(R.id.container);
        holder.addOnClickListener(R.id.container);
        holder.addOnClickListener(R.id.iv_say_hi);

        // Example: after setSelectedPosition(2) and a rebind, only the third cell's iv_select is
        // VISIBLE. The others are INVISIBLE and keep their space.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
        }

        ImageView ivAvater = holder.getView(R.id.iv);
        AppUtils.loadUrlImage(R.drawable.icon_default_head,bean.getAvatar(), ivAvater); // 头像
    }
}
