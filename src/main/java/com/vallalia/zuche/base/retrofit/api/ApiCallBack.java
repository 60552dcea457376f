/*
 * Turns an RxJava Observer into three callbacks. Each emitted item goes to onSuccess and an
 * error's message goes to onFailure. Either terminal event, error or completion, ends in onFinish.
 */
package com.vallalia.zuche.base.retrofit.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调: 成功onSuccess, 失败onFailure, 结束后onFinish
 */
public abstract class ApiCallBack<M> implements Observer<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
