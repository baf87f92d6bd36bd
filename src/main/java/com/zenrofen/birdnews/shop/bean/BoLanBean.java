package com.zenrofen.birdnews.shop.bean;

/** An expo goods cell. */
public class BoLanBean extends HomeGoodsBean {
}
