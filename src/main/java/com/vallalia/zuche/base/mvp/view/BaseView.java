/*
 * View contract for MVP screens, letting presenters toggle a loading indicator.
 */
package com.vallalia.zuche.base.mvp.view;

/**
 * MVP 模式的View层基类
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

}
