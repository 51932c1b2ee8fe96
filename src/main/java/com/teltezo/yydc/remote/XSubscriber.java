package com.teltezo.yydc.remote;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltezo.yydc.App;
import com.teltezo.yydc.remote.netbean.NetBean;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Hands each response to onSuccess; a failed request (network, HTTP error, unreadable body)
 * is shown as a toast, with the server's Message when its error body has one.
 */
public abstract class XSubscriber<T> extends DisposableSubscriber<T> {

    private final Context context;
    private final boolean showError;

    public XSubscriber() {
        this(null, true);
    }

    /** @param showError false keeps a failure silent */
    public XSubscriber(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!showError) {
            return;
        }
        String msg = "网络请求失败";
        try {
            NetBean bean = new Gson().fromJson(((HttpException) e).response().errorBody().string(), NetBean.class);
            msg = bean.Message;
        } catch (Exception ignored) {
        }
        Toast.makeText(context != null ? context : App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
