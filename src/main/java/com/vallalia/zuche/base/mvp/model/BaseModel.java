package com.vallalia.zuche.base.mvp.model;

/**
 * MVP 模式的Model层基类
 */
public class BaseModel {

}
