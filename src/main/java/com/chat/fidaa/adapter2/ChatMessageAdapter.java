/*
 * Shows a chat conversation as a multi-type list. Each message's item type picks a layout, and
 * each bind hands the row to a small content binder made for that type. At construction the
 * adapter also starts a Google Cloud Translate client on an IO thread, loading credentials from a
 * bundled raw resource and checking whether the device language is among the supported languages.
 * That background task writes translator and targetLanFound, and convert reads them on the main
 * thread. Text rows bound before the task finishes therefore get a null translator and
 * targetLanFound false. Tapping a peer avatar opens the sender's user info page.
 */
package com.chat.fidaa.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.translate.Language;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;

import chat.video.fidaa.R;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.adapter2.content.BigGiftContent;
import com.chat.fidaa.adapter2.content.GiftContent;
import com.chat.fidaa.adapter2.content.ImageContent;
import com.chat.fidaa.adapter2.content.SystemContent;
import com.chat.fidaa.adapter2.content.TextContent;
import com.chat.fidaa.adapter2.content.VideoCallContent;
import com.chat.fidaa.adapter2.content.VoiceContent;
import com.chat.fidaa.bean.ChatMessageBean;
import com.chat.fidaa.bean.ChatUserBean;
import com.chat.fidaa.bean.UserBean;
import com.chat.fidaa.fragment.UserInfoFragment;
import com.chat.fidaa.manager.DataManager;
import com.chat.fidaa.utils.RegionUtils;
import com.chat.fidaa.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessageBean, BaseViewHolder> {

    private ChatUserBean chatUser;
    private Context context;
    /**
     * Null until the background task in initTranslator assigns it; every text binder receives
     * whatever value it holds at bind time.
     */
    private Translate translator;
    /**
     * Package-private and read only when a row is bound, so changing it affects only rows bound
     * afterwards.
     */
    boolean translateEnabled = false;
    /**
     * Only ever set to true, when some supported language code contains the device language code;
     * nothing resets it.
     */
    private boolean targetLanFound = false;

    public ChatMessageAdapter(Context context, ChatUserBean chatUserBean) {
        super(new ArrayList<>());
        // item type -> layout
        addItemType(1, R.layout.item_msg_video);
        addItemType(2, R.layout.item_msg_pic);
        addItemType(3, R.layout.item_msg_gift);
        addItemType(8, R.layout.item_msg_gift_center);
        addItemType(0, R.layout.item_msg_text);
        addItemType(10, R.layout.item_msg_sys);
        addItemType(6, R.layout.item_msg_text);
        addItemType(4, R.layout.item_msg_voice);
        this.context = context;
        this.chatUser = chatUserBean;
        DataManager.getInstance().getMyUserInfo();
        // Only the avatar child id is handled; clicks on other child views do nothing here.
        setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivPeerAvater) {
                    Bundle bundle = new Bundle();
                    UserBean user = new UserBean();
                    // The profile page gets a UserBean carrying just the sender's uid, and the
                    // cast below requires the adapter's context to be a BaseActivityFidaa.
                    user.setUid(((ChatMessageBean) adapter.getItem(position)).getFromUid());
                    bundle.putSerializable("key_base_bean", user);
                    ((BaseActivityFidaa) context).gotoPager(UserInfoFragment.class, bundle);
                }
            }
        });
        // The field is still null at this point in the constructor, so translator setup starts as
        // soon as the adapter is created.
        if (translator == null) {
            initTranslator();
        }
    }

    /**
     * Each call starts a new background task; setTranslateEnabled calls this only while translator
     * is still null, so a call made before an earlier task assigns the field starts a second task.
     */
    public void initTranslator() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                // The policy is set on the IO thread running this block, so the network call to
                // list languages is not flagged by StrictMode there.
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // load the translator from the bundled config and find the device language
                try (InputStream stream = context.getResources().openRawResource(R.raw.translate)) {
                    GoogleCredentials config = GoogleCredentials.fromStream(stream);
                    TranslateOptions.Builder builder = TranslateOptions.newBuilder();
                    builder.setCredentials(config);
                    translator = builder.build().getService();
                    List<Language> languages = null;
                    try {
                        // A failure here is only logged: translator keeps its value, languages
                        // stays null, and targetLanFound stays false.
                        languages = translator.listSupportedLanguages();
                    } catch (Exception error) {
                        AppUtils.logMessage(0, "Chat", "e:" + error.getMessage());
                    }
                    String targetLan = "";
                    if(languages != null && languages.size() >0) {
                        for(Language language : languages) {
                            // Substring match on the code, e.g. device code "pt" matches both "pt"
                            // and "pt-PT"; when several codes match, the last one in the list is
                            // kept.
                            if( language.getCode().contains(RegionUtils.getLanguageCode())) {
                                targetLan =  language.getCode();
                                targetLanFound = true;
                            }
                            AppUtils.logMessage(0, "Chat", "Name:" + language.getName() + "  Code:" + language.getCode() + " CountryCode:"+RegionUtils.getCountryCode() + " getLanguageCode: " + RegionUtils.getLanguageCode());
                        }
                    }
                    AppUtils.logMessage(0, "Chat", "TargetLan:" + targetLan);
                } catch (IOException ioe) {
                    ioe.printStackTrace();

                    AppUtils.logMessage(0, "Chat", "ioe:" + ioe);
                }
                // Completion is emitted even after an IOException, so the stream never signals an
                // error; results reach the adapter only through the fields set above.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageBean item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                new TextContent(translator, targetLanFound, translateEnabled, context).bind(helper, item, chatUser);
                break;
            case 1:
                new VideoCallContent(context, this.getData()).bind(helper, item, chatUser);
                break;
            case 2:
                new ImageContent().bind(helper, item, chatUser);
                break;
            case 3:
                new GiftContent().bind(helper, item, chatUser);
                break;
            case 4:
                new VoiceContent(context, this.getData()).bind(helper, item, chatUser);
                break;
            case 8:
                new BigGiftContent().bind(helper, item, chatUser);
                break;
            case 10:
                new SystemContent().bind(helper, item, chatUser);
                break;
            // Type 6 lands here, since getItemViewType passes 6 through and it has no case of its
            // own.
            default:
                new TextContent(translator, targetLanFound, translateEnabled, context).bind(helper, item, chatUser);
        }
    }

    /**
     * Rows already on screen keep the old flag until they are bound again.
     */
    public void setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
        if (this.translator == null) {
            initTranslator();
        }
    }

    public boolean getTranslateEnabled() {
        return this.translateEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean bean = getItem(position);
        switch (bean.getItemType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 10:
                return bean.getItemType();
            default:
                return 0;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

}
