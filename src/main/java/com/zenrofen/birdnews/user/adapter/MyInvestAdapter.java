/*
 * Maps an investment to ThumbAdapter's thumbnail row in the grid layout; the description joins the
 * amount with the formatted date.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.MyInvestBean;
import com.zenrofen.birdnews.utils.TimeUtils;

import java.util.List;

/**
 * 我的投资 (grid): project image, name, amount and date
 */
public class MyInvestAdapter extends ThumbAdapter<MyInvestBean> {

    public MyInvestAdapter(Context context, List<MyInvestBean> data) {
        super(context, data, R.layout.item_grid_thumb_user);
    }

    @Override
    String thumb(MyInvestBean bean) {
        return bean.getThumb();
    }

    @Override
    String title(MyInvestBean bean) {
        return bean.getTitle();
    }

    @Override
    String desc(MyInvestBean bean) {
        // E.g. money 500 gives 投资金额：500元, two spaces, then the date TimeUtils.timeToData makes
        // from add_time.
        return "投资金额：" + bean.getMoney() + "元  " + TimeUtils.timeToData(bean.getAdd_time());
    }
}
