/*
 * Holds the parsed news-list answer: a status text, a numeric code and the items, each with a
 * title, a link and an image.
 */
package com.vallalia.zuche.main.picture.model;

import com.vallalia.zuche.base.mvp.model.BaseModel;

import java.util.List;

/**
 * api/q/ 接口返回的图片新闻列表
 */
public class PictureResult extends BaseModel {

    public String status;
    public int code;
    public List<Item> result;

    public static class Item {
        public String title;
        public String url;
        public String image;
    }
}
