package com.chat.fidaa.widget;

/**
 * Receives the text of a tapped tag in MixEmotionLayout.
 */
public interface OnTags {
    void onToTags(String clickTag);
}
