package com.zenrofen.birdnews.shop.bean;

/** A cultural relic goods cell. */
public class CulturalRelicBean extends HomeGoodsBean {
}
