/*
 * Static accessors for the logged-in user's data in the private SharedPreferences file "user". The
 * keys are user_id, token, phone, head_img, user_name and live_er. Each getter opens the file and
 * returns its default when the key is absent: 0 for ints and "" for strings. Each setter writes
 * one key and commits it synchronously.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserUtils
{
    public static int getUserId(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // 0 means no user is stored. isLogin relies on this same default.
        return preferences.getInt("user_id", 0);
    }

    public static String getToken(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        return preferences.getString("token", "");
    }

    public static String getPhone(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        return preferences.getString("phone", "");
    }

    public static String getHeadImg(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        return preferences.getString("head_img", "");
    }

    public static String getUserName(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        return preferences.getString("user_name", "");
    }

    public static boolean isLogin(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Login state depends only on user_id, so setUserId(0, context) makes this return false
        // even if a token is still saved.
        return preferences.getInt("user_id", 0) != 0;
    }

    public static boolean isLiver(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Any non-zero live_er value counts as a live streamer. The default is 0 when the key has
        // never been written.
        return preferences.getInt("live_er", 0) != 0;
    }

    public static void setUserId(int user_id, Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putInt("user_id", user_id);

        // commit writes to disk before returning. Its boolean result is ignored, so a failed write
        // goes unreported.
        edit.commit();
    }

    public static void setToken(String token, Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("token", token);

        edit.commit();
    }

    public static void setPhone(String phone, Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("phone", phone);

        edit.commit();
    }

    public static void setHeadImg(String head_img, Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("head_img", head_img);

        edit.commit();
    }

    public static void setUserName(String user_name, Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putString("user_name", user_name);

        edit.commit();
    }
    
    public static void setLive_er(int live_er, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();

        edit.putInt("live_er", live_er);

        edit.commit();
    }

}
