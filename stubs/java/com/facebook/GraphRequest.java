// Stand-in for the Facebook SDK's GraphRequest: no Graph service, so the "me" request answers on
// the main thread with {id, name, email, picture} made from the access token's user id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The parameters are ignored here, so a "fields" list does not narrow the reply as it does in
     * the Facebook SDK; all four fields are always sent.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = accessToken.getUserId();
                JSONObject me = new JSONObject();
                try {
                    me.put("id", id);
                    me.put("name", "Facebook User " + id);
                    me.put("email", "fb" + id + "@example.com");
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
