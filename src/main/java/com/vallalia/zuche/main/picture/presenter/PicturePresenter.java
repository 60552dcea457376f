/*
 * Fetches a picture list and hands it to a PictureView. The constructor attaches the view and
 * builds the service. loadData shows loading, subscribes to the request, and passes success or
 * failure on to the view.
 */
package com.vallalia.zuche.main.picture.presenter;

import com.vallalia.zuche.base.mvp.presenter.BasePresenter;
import com.vallalia.zuche.base.retrofit.api.ApiCallBack;
import com.vallalia.zuche.library.util.LogUtil;
import com.vallalia.zuche.main.picture.model.PictureResult;
import com.vallalia.zuche.main.picture.model.PictureService;
import com.vallalia.zuche.main.picture.view.PictureView;

public class PicturePresenter extends BasePresenter<PictureView> {

    private PictureService ps;

    public PicturePresenter(PictureView view) {
        attachView(view);
        ps = mRetrofitClient.getService(PictureService.class);
    }


    public void loadData() {
        mView.showLoading();
        // Requests with cstart 0 and cend 10. hideLoading sits in onFinish, not in onSuccess or
        // onFailure, so the indicator is hidden in both cases.
        addSubscription(ps.pictureResultRx("channel|news-list-for-channel", "u241", "up", 0, 10), new ApiCallBack<PictureResult>() {
            @Override
            public void onSuccess(PictureResult model) {
                mView.onSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mView.onError(msg);
            }

            @Override
            public void onFinish() {
                LogUtil.d("onFinish");
                mView.hideLoading();
            }
        });
    }


}
