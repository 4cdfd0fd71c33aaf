/*
 * Fills a given LinearLayout with one tappable TextView per emoji code point and passes each tap
 * to the listener. Call with first, then onTags and bindEmotionLayout in either order, because a
 * click reads the listener field at tap time. forceShow has an effect only after bindEmotionLayout
 * has stored the layout.
 */
package com.chat.fidaa.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.utils.EmojiCodePoints;

/**
 * Fills a LinearLayout with a row of emoji; a tap hands the emoji to the OnTags listener.
 */
public class MixEmotionLayout {
    private final Activity activity;
    private OnTags onTags;
    private LinearLayout layout;

    private MixEmotionLayout(Activity activity) {
        this.activity = activity;
    }

    public static MixEmotionLayout with(Activity activity) {
        return new MixEmotionLayout(activity);
    }

    public MixEmotionLayout onTags(OnTags onTags) {
        this.onTags = onTags;
        return this;
    }

    public MixEmotionLayout bindEmotionLayout(LinearLayout layout) {
        this.layout = layout;
        // Clearing first means that binding the same layout again replaces the row instead of
        // adding a second copy.
        layout.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics());
        for (int codePoint : EmojiCodePoints.getEmojiCodePoints()) {
            // Character.toChars turns a code point above U+FFFF into a surrogate pair, so such
            // emoji become two-char strings.
            final String emoji = new String(Character.toChars(codePoint));
            TextView tag = new TextView(activity);
            // Every emoji view gets the same id, so looking that id up in the layout finds only
            // one of them.
            tag.setId(R.id.tvEmotion);
            tag.setText(emoji);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padding, padding, padding, padding);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTags != null) {
                        onTags.onToTags(emoji);
                    }
                }
            });
            layout.addView(tag, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * true keeps the panel visible.
     */
    public MixEmotionLayout forceShow(boolean show) {
        // Passing false does nothing; this method never hides the layout.
        if (show && layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
