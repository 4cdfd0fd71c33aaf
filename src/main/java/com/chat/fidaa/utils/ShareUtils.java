/*
 * Static helpers that hand a link or text to another app or to the clipboard. The Facebook path
 * shows the SDK's ShareDialog with a link share and returns its CallbackManager. The Instagram,
 * WhatsApp and SMS paths start intents with startActivityForResult and request code 111, so the
 * hosting fragment or activity receives any result. Instagram and WhatsApp failures are caught and
 * turned into a toast plus a log line. The SMS and plain-text paths catch nothing.
 */
package com.chat.fidaa.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.fragment.BaseFragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/*分享帮助类*/
public class ShareUtils {
    /*分享facebook*/
    public static CallbackManager shareToFacebook(String url, String hashTag, BaseFragment activity) {
        // The caller must keep this manager and forward its onActivityResult calls to it,
        // otherwise the registered callback is never invoked.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }

        });
        ShareContent.Builder<ShareLinkContent, ShareLinkContent.Builder> builder = new ShareLinkContent.Builder();
        // The hashTag argument is placed in the quote field of the link content.
        ShareLinkContent linkContent = builder.setContentUrl(Uri.parse(url)).setQuote(hashTag).build();
        shareDialog.show(linkContent);
        return callbackManager;
    }

    /*复制到剪切板*/
    public static void copyToClipboard(String content, BaseActivityFidaa context) {
        // Replaces whatever the clipboard held with a plain-text clip, then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        if (mClipData != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast("Copied Successfully");
        }
    }

    /*分享到instagram*/
    public static void shareToInstagram(String url, BaseFragment activity) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // Pinning the package sends the text straight to Instagram. If that app is not
            // installed, startActivityForResult throws ActivityNotFoundException, which is caught
            // below.
            share.setPackage("com.instagram.android");
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivityForResult(share, 111);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast("Please install Instagram");
            AppUtils.logMessage(0, "ShareUtils", "whatsAppShare:" + ex);
        } catch (Exception e) {
            ToastUtils.showToast("WhatsApp SharePresenter failure");
            AppUtils.logMessage(0, "ShareUtils", "whatsAppShare:" + e);
        }
    }

    /**
     * 群发短信
     */
    public static void sendSms(String message, BaseActivityFidaa activity) {
        String smsBody = "" + message;
        // The smsto: URI carries no recipient, so the user chooses who receives the prefilled
        // body.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        activity.startActivityForResult(intent, 111);
    }

    /*分享到whatsapp*/
    public static void shareToWhatsApp(String url, BaseFragment activity) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // Same pattern as shareToInstagram: a missing app surfaces as
            // ActivityNotFoundException and leads to an install prompt, and other failures get a
            // generic toast.
            share.setPackage("com.whatsapp");
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivityForResult(share, 111);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast("Please install WhatsApp");
            AppUtils.logMessage(0, "ShareUtils", "whatsAppShare:" + ex);
        } catch (Exception e) {
            ToastUtils.showToast("WhatsApp SharePresenter failure");
            AppUtils.logMessage(0, "ShareUtils", "whatsAppShare:" + e);
        }
    }

    public static void shareText(String text, BaseActivityFidaa activity) {
        // No package or chooser is set, so the system resolves the handler. If no app matches, the
        // exception reaches the caller.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
