/*
 * Data holder filled by Gson from the server's JSON, whose keys must match these field names
 * exactly. It has getters only, so its values are fixed once parsed. A missing key leaves an int
 * field at 0 and a String field null.
 */
package com.zenrofen.birdnews.live.oldlive;

/**
 * 直播间 (live_user/listsNew 列表项, live_user/getInfo 详情)
 */
public class LiveListBean {
    private int live_id;
    /**
     * Passed to the player as the liver_id extra, next to the room's live_id.
     */
    private int liver_id;
    private String live_name;
    private String live_img;
    private String username;
    private String head_img;
    /** 1 直播中, 0 已下播(回放) */
    private int is_live;
    /**
     * Viewer count; the screens show it with 人观看 appended.
     */
    private int look_num;
    private String play_url;
    private String live_desc;

    public int getLive_id() {
        return live_id;
    }

    public int getLiver_id() {
        return liver_id;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getLive_img() {
        return live_img;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getLook_num() {
        return look_num;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getLive_desc() {
        return live_desc;
    }
}
