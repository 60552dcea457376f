/*
 * Base of the presenters. attachView stores the view in mView, and addSubscription runs a request
 * Observable on the IO scheduler, then delivers its events to the given callback on the Android
 * main thread.
 */
package com.vallalia.zuche.base.mvp.presenter;

import com.vallalia.zuche.base.retrofit.RetrofitClient;
import com.vallalia.zuche.base.retrofit.api.ApiCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * MVP 模式的Presenter层基类
 */
public class BasePresenter<V> {

    public V mView;

    protected RetrofitClient mRetrofitClient = RetrofitClient.of();

    public void attachView(V view) {
        mView = view;
    }

    public <M> void addSubscription(Observable<M> observable, ApiCallBack<M> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
