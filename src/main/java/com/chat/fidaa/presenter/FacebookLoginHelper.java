/*
 * Runs a Facebook login and then fetches the user's profile through a Graph "me" request, passing
 * the name, avatar URL and id to a LoginCallback. The constructor registers the login callback
 * with a new CallbackManager, which the host gets from getCallbackManager and feeds its activity
 * results. login first logs out any previous session, then asks for public_profile and email. A
 * login error or a failed profile request reaches the callback as onLoginCancelled, while a user
 * cancel calls nothing.
 */
package com.chat.fidaa.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

import java.util.Arrays;

public class FacebookLoginHelper {

    public interface LoginCallback {
        void onLoginCancelled();

        void onUserInfoLoaded(String name, String avatarUrl, String pageUrl, String userId);
    }

    private CallbackManager callbackManager;
    private Activity activity;
    private LoginCallback callback;

    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();

        // Registered once per helper; results arrive only after the host passes activity results
        // to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                // A result without a token ends silently, with no callback.
                if (accessToken != null) {
                    fetchUserInfo(accessToken);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onLoginCancelled();
                }
            }
        });
    }

    private void fetchUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    String userId = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    // The avatar URL is read from the nested picture.data.url object of the
                    // response.
                    String avatarUrl = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                    jsonObject.optString("locale");

                    if (callback != null) {
                        // The pageUrl argument is always null here.
                        callback.onUserInfoLoaded(name, avatarUrl, null, userId);
                    }

                } else if (callback != null) {
                    // A failed request ends the login as a login error does.
                    callback.onLoginCancelled();
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks for more fields than are read; only id, name and picture are passed on.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * After release the login callbacks still fire but reach no LoginCallback, because callback is
     * null.
     */
    public void release() {
        activity = null;
        callbackManager = null;
        callback = null;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void login() {
        // Clears any cached session, so each login starts a new authorization.
        LoginManager.getInstance().logOut();
        FacebookSdk.fullyInitialize();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
