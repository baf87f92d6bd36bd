package com.zenrofen.birdnews.video.bean;

/** A search hit: the same fields as a listed video. */
public class SearchVideoBean extends VideoListBean {
}
