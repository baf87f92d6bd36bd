/*
 * Collects the shop service endpoints: a public host string, a separate H5 page base on another
 * host, and addresses made by adding paths to the host. They cover the home categories and
 * recommendations, the cart, goods lists for several catalogues and regions, and ordering for
 * plain goods and for each sale type: seckill, spree, group, crazy and invest. Each sale type has
 * its own list address and its own order addresses under its own path prefix.
 */
package com.zenrofen.birdnews.constants;

/**
 * Order addresses come in pairs ending in make and getOrder, and the crazy type adds a like
 * address. AREA_NAME_URL and CULTURE_AREA_URL carry the same comment but point to different paths,
 * /goods/getAreaName and /Cultural/getArea, so choose by path, not by comment. Each sum keeps its
 * path exactly as written, including the capital C in /Cultural and the underscores in prefixes
 * such as /seckill_order. SHOP_SERVICE_URL is public, so other classes can build more shop
 * addresses from it.
 */
public class ShopUrlConstant {

    /**
     * 商城服务地址
     */
    public static final String SHOP_SERVICE_URL = "http://shop2.apiserver.example";

    /**
     * 商城地址
     */
    public static final String SHOP_h5_URL = "http://img2.apiserver.example/web/shop";

    /**
     * 获取商城分类
     */
    public static final String HOME_SHOP_URL = SHOP_SERVICE_URL + "/index";


    /**
     * 获取推荐商品
     */
    public static final String REC_SHOP_URL = SHOP_SERVICE_URL + "/index/specRec";

    /**
     * 获取购物车列表
     */
    public static final String CART_GOODS_URL = SHOP_SERVICE_URL + "/cart/index";

    /**
     * 购物车操作
     */
    public static final String CHANGE_NUM_URL = SHOP_SERVICE_URL + "/cart/add";

    /**
     * 购物车移除商品
     */
    public static final String DELETE_CART_URL = SHOP_SERVICE_URL + "/cart/del";

    /**
     * 获取餐饮列表
     */
    public static final String SCHOOL_LIST_URL = SHOP_SERVICE_URL + "/goods/lists";

    /**
     * 获取餐饮分类
     */
    public static final String SCHOOL_TAB_URL = SHOP_SERVICE_URL + "/goods_cate/lists";

    /**
     * 获取生态菠兰
     */
    public static final String BO_LAN_URL = SHOP_SERVICE_URL + "/goods/bolanLists";

    /**
     * 获取文物列表
     */
    public static final String CULTURAL_RELIC_URL = SHOP_SERVICE_URL + "/goods/culLists";

    /**
     * 获取荞丫地区
     */
    public static final String AREA_NAME_URL = SHOP_SERVICE_URL + "/goods/getAreaName";

    /**
     * 榧衣列表
     */
    public static final String FEI_YI_URL = SHOP_SERVICE_URL + "/goods/feiyiLists";

    /**
     * 创建商品订单
     */
    public static final String CREATE_GOODS_ORDER_URL = SHOP_SERVICE_URL + "/order/make";

    /**
     * 获取商城支付信息
     */
    public static final String INIT_GOODS_ORDER_URL = SHOP_SERVICE_URL + "/order/getOrder";


    /**
     * 获取荞丫地区
     */
    public static final String CULTURE_AREA_URL = SHOP_SERVICE_URL + "/Cultural/getArea";

    /**
     * 获取荞丫分类
     */
    public static final String CULTURE_LIST_URL = SHOP_SERVICE_URL + "/Cultural/getCate";

    /**
     * 获取荞丫商品
     */
    public static final String CULTURE_GOODS_URL = SHOP_SERVICE_URL + "/Cultural/listsNew";

    /**
     * 获取秒杀商品列表
     */
    public static final String SECKILL_GOODS_URL = SHOP_SERVICE_URL + "/seckill/lists";

    /**
     * 获取热销商品列表
     */
    public static final String HOME_GOODS_URL = SHOP_SERVICE_URL + "/index/indexGoods";

    /**
     * 获取秒杀时间
     */
    public static final String SECKILL_TIME_URL = SHOP_SERVICE_URL + "/seckill/timeList";

    /**
     * 创建秒杀订单
     */
    public static final String CREATE_SECKILL_ORDER_URL = SHOP_SERVICE_URL + "/seckill_order/make";

    /**
     * 获取秒杀订单信息
     */
    public static final String INIT_SECKILL_ORDER_URL = SHOP_SERVICE_URL + "/seckill_order/getOrder";


    /**
     * 创建限时抢购订单
     */
    public static final String CREATE_SPREE_ORDER_URL = SHOP_SERVICE_URL + "/spree_order/make";

    /**
     * 获取限时抢购订单信息
     */
    public static final String INIT_SPREE_ORDER_URL = SHOP_SERVICE_URL + "/spree_order/getOrder";

    /**
     * 获取限时抢购商品列表
     */
    public static final String SPREE_GOODS_URL = SHOP_SERVICE_URL + "/spree/lists";

    /**
     * 创建拼团订单
     */
    public static final String CREATE_GROUP_ORDER_URL = SHOP_SERVICE_URL + "/group_order/make";
    /**
     * 获取拼团订信息
     */
    public static final String INIT_GROUP_ORDER_URL = SHOP_SERVICE_URL + "/group_order/getOrder";
    /**
     * 获取拼团列表
     */
    public static final String GROUP_GOODS_URL = SHOP_SERVICE_URL + "/group/lists";

    /**
     * 创建疯狂夜返订单
     */
    public static final String CREATE_CRAZY_ORDER_URL = SHOP_SERVICE_URL + "/crazy_order/make";

    /**
     * 获取疯狂夜返信息
     */
    public static final String INIT_CRAZY_ORDER_URL = SHOP_SERVICE_URL + "/crazy_order/getOrder";

    /**
     * 点赞疯狂夜返
     */
    public static final String CRAZY_LIKE_URL = SHOP_SERVICE_URL + "/crazy_order/like";

    /**
     * 获取疯狂夜返商品
     */
    public static final String CRAZY_LIST_URL = SHOP_SERVICE_URL + "/crazy/lists";

    /**
     * 获取投资列表
     */
    public static final String INVEST_LIST_URL = SHOP_SERVICE_URL + "/invest/lists";

    /**
     * 创建投资订单
     */
    public static final String CREATE_INVEST_ORDER_URL = SHOP_SERVICE_URL + "/invest/make";

    /**
     * 获取投资订单信息
     */
    public static final String INVEST_ORDER_URL = SHOP_SERVICE_URL + "/invest/getOrder";
    /**
     * 投资首页
     */
    public static final String INVEST_HOME_URL = SHOP_SERVICE_URL + "/invest/index";


}
