package com.zenrofen.vodplayerview.theme;

import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;

/**
 * 皮肤切换
 */
public interface ITheme {
    /**
     * 切换皮肤
     */
    void setTheme(AliyunVodPlayerView.Theme theme);
}
