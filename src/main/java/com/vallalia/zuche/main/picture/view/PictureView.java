/*
 * Receives the outcome of a news load: the parsed result on success, or a failure message.
 */
package com.vallalia.zuche.main.picture.view;

import com.vallalia.zuche.base.mvp.view.BaseView;
import com.vallalia.zuche.main.picture.model.PictureResult;

public interface PictureView extends BaseView {

    void onSuccess(PictureResult model);

    void onError(String msg);
}
