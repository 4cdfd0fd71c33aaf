/*
 * Binds each moment to a grid cell. It fills in the title and the clap and comment counts, and
 * shows a delete button only on the signed-in user's own moments. It then loads one preview
 * picture, trying these sources in order: the first attached image, a frame taken from that image
 * when it is a video, the play URL, and the thumbnail.
 */
package com.chat.fidaa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import chat.video.fidaa.R;

import com.chat.fidaa.bean.MomentBean;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.BitmapUtils;

public class MomentPicAdapter extends BaseQuickAdapter<MomentBean, BaseViewHolder> {
    public MomentPicAdapter(Context context) {
        super(R.layout.item_moment_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentBean item) {
        helper.setText(R.id.tv_videoTitle, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // Appending "" turns the count into text, so the CharSequence overload is used rather than
        // the one taking a string resource id.
        helper.setText(R.id.bt_clap_tv, item.getMyClaps() + "");
        helper.setText(R.id.bt_comment_tv, item.getMyComments() + "");
        // Both branches set visibility because cells are recycled. The listener lets the adapter's
        // item-child click callback receive delete taps.
        if (DataManager.getInstance().getMyUserInfo() != null && DataManager.getInstance().getMyUserInfo().getUid() == item.getUid()) {
            helper.setVisible(R.id.iv_delete, true);
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            helper.setVisible(R.id.iv_delete, false);
        }

        String url;
        if (item.getImages() != null && item.getImages().size() > 0) {
            String image = item.getImages().get(0).getPath();
            if (image.contains("mp4")) {
                AppUtils.loadBitmapImage(R.drawable.icon_default_head, BitmapUtils.getVideoFrame(image), (ImageView) helper.getView(R.id.iv));
                return;
            }
            url = item.getImages().get(0).getPath();
        } else if (!TextUtils.isEmpty(item.getPlayUrl())) {
            AppUtils.loadUrlImage(R.drawable.icon_default_head, item.getPlayUrl(), (ImageView) helper.getView(R.id.iv));
            helper.addOnClickListener(R.id.iv);

            return;
        } else {
            url = item.getThumbnailUrl();
        }
        AppUtils.loadUrlImage(R.drawable.icon_default_head, url, (ImageView) helper.getView(R.id.iv));
    }
}
