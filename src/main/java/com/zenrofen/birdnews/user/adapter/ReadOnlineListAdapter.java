/*
 * Feeds books into the shared thumb row as list items, using the cover URL, the book name and a
 * view-count line.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.BookBean;

import java.util.List;

/**
 * 设计教育书籍: cover, name, views
 */
public class ReadOnlineListAdapter extends ThumbAdapter<BookBean> {

    public ReadOnlineListAdapter(Context context, List<BookBean> data) {
        super(context, data, R.layout.item_list_thumb_user);
    }

    @Override
    String thumb(BookBean bean) {
        return bean.getThumb();
    }

    @Override
    String title(BookBean bean) {
        return bean.getBook_name();
    }

    /**
     * For example, a page_view of 120 gives 120人看过.
     */
    @Override
    String desc(BookBean bean) {
        return bean.getPage_view() + "人看过";
    }
}
