package com.chat.fidaa.api;

import android.content.Context;

import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.bean.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The observer behind every request. T is the payload type of the reply's BasicResponse: on code 0
 * the callback receives the data and the server message, otherwise the error listener (when given)
 * receives the code and message; a failed request goes to its onConnectError. It observes Object
 * because HttpMethods.subscribe hands it every endpoint's Observable; each item is a BasicResponse.
 */
public class ApiRequest<T> implements Observer<Object> {

    private final ResultCallback<T> callback;
    private final Context context;
    private final boolean showLoading;
    private final ApiErrorListener errorListener;
    private boolean loadingShown;

    public ApiRequest(ResultCallback<T> callback, Context context) {
        this(callback, context, false, null);
    }

    public ApiRequest(ResultCallback<T> callback, Context context, ApiErrorListener errorListener) {
        this(callback, context, false, errorListener);
    }

    /**
     * With showLoading set and a BaseActivityFidaa as context, its loading dialog shows until the
     * request ends.
     */
    public ApiRequest(ResultCallback<T> callback, Context context, boolean showLoading, ApiErrorListener errorListener) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
        this.errorListener = errorListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading && context instanceof BaseActivityFidaa) {
            ((BaseActivityFidaa) context).showLoadingDialog();
            loadingShown = true;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object value) {
        // Hidden before the callbacks run, so a request they start may show the dialog again.
        hideLoading();
        BasicResponse<T> response = (BasicResponse<T>) value;
        if (response.isSuccess()) {
            if (callback != null) {
                callback.onData(response.getData(), response.getMessage());
            }
        } else if (errorListener != null) {
            errorListener.onServerError(response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        if (errorListener != null) {
            errorListener.onConnectError(e);
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (loadingShown) {
            loadingShown = false;
            ((BaseActivityFidaa) context).hideLoadingDialog();
        }
    }
}
