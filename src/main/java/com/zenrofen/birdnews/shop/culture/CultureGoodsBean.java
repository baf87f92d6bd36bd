package com.zenrofen.birdnews.shop.culture;

import com.zenrofen.birdnews.shop.bean.FeiYiBean;

/**
 * A culture item of /Cultural/listsNew, with the fields of a heritage entry. article_id is what its
 * detail page takes (the goods, the heritage article or the institution); price is "" for an
 * institution.
 */
public class CultureGoodsBean extends FeiYiBean {
}
