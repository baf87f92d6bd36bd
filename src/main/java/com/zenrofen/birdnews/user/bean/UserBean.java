/*
 * Response body of the login, registration and user-info calls, with the user's profile under
 * data; every member is read-only and reached through a getter.
 */
package com.zenrofen.birdnews.user.bean;

/**
 * 登录、注册、用户信息接口的返回 (whole response; data is the user's profile)
 */
public class UserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A member that is never set keeps its Java default: 0 for user_id, live_er and use_points,
     * and null for each string.
     */
    public static class DataBean {
        private int user_id;
        private String token;
        private String head_img;
        private String phone;
        private String username;
        private int live_er;
        private String code_num;
        private String code_img;
        private int use_points;

        public int getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public int getLive_er() {
            return live_er;
        }

        public String getCode_num() {
            return code_num;
        }

        public String getCode_img() {
            return code_img;
        }

        public int getUse_points() {
            return use_points;
        }
    }
}
