/*
 * Binds a text row and, when all checks pass, translates the text off the main thread. The checks
 * are: translation enabled, target language found, a translator given, and a non-empty text. The
 * result is applied on the main thread. RecyclerView reuses row views, so each result is checked
 * against the view's tag before it is shown, and a stale one is dropped. Errors are only logged,
 * and the translation line stays hidden.
 */
package com.chat.fidaa.adapter2.content;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.utils.AppUtils;
import com.chat.fidaa.utils.RegionUtils;
import com.google.cloud.translate.Translate;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Text message, with its translation into the device language below it when translation is on.
 */
public class TextContent extends MessageContent {
    /**
     * When this is null, rows show the text alone.
     */
    private final Translate translator;
    /**
     * Both flags are fixed at construction, so a change of setting needs a new instance.
     */
    private final boolean targetLanFound;
    private final boolean translateEnabled;

    public TextContent(Translate translator, boolean targetLanFound, boolean translateEnabled, Context context) {
        this.translator = translator;
        this.targetLanFound = targetLanFound;
        this.translateEnabled = translateEnabled;
    }

    @Override
    public void bind(BaseViewHolder helper, ChatMessageBean item, ChatUserBean chatUser) {
        bindRow(helper, item, chatUser, false);
        final String text = item.getMessage() == null ? "" : item.getMessage();
        helper.setText(R.id.tvMessage, text);
        final TextView tvTranslate = (TextView) helper.getView(R.id.tvTranslate);
        // Hidden first, so a reused row does not keep showing the translation of the message it
        // showed before.
        tvTranslate.setVisibility(View.GONE);
        // The tag tells a late result that the row now shows another message.
        tvTranslate.setTag(item);
        if (!translateEnabled || !targetLanFound || translator == null || text.isEmpty()) {
            return;
        }
        final ChatMessageBean bound = item;
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // Runs on an io thread. The target language is read from RegionUtils at each bind,
                // and every bind sends a new request, even for a message translated before.
                return translator.translate(text, Translate.TranslateOption.targetLanguage(RegionUtils.getLanguageCode())).getTranslatedText();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String translated) {
                // Compared by identity: if the row has since been bound to another bean, the tag
                // differs and the translation is discarded.
                if (tvTranslate.getTag() == bound) {
                    tvTranslate.setText(translated);
                    tvTranslate.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                AppUtils.logMessage(1, "Chat", "translate: " + e.getMessage());
            }
        });
    }
}
