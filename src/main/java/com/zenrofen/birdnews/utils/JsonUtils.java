/*
 * Parses the app's standard response envelope of code, message and data in one pass in the
 * constructor. The flag chooses whether data is read as an array (true) or an object (false). The
 * getters then return the stored results.
 */
package com.zenrofen.birdnews.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App全局通用的JSON响应解析
 */

public class JsonUtils
{
    private String response;
    private int code;
    private String message = null;
    private String data = null;

    private JSONArray array = null;
    private JSONObject dataObj = null;

    /**
     * On a JSONException the fields parsed before the failure keep their values and the rest stay
     * at defaults. An unparseable response therefore leaves code 0, a null message and null data.
     */
    public JsonUtils(String response, boolean flag)
    {
        this.response = response;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
            if (flag)
            {
                array = jsonObject.getJSONArray("data");
            } else
            {
                dataObj = jsonObject.getJSONObject("data");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * A response that failed to parse has code 0, so it reports false here.
     */
    public boolean success()
    {
        return code == 200;
    }

    //判断data数组是否非空
    public boolean notNull()
    {
        // False when no data array was read (flag false, a failed parse, or data null or not an array).
        return array != null && array.length() > 0;
    }

    public JSONArray getArray()
    {
        return array;
    }

    /**
     * This is null when the object was built with flag true, or when data was missing or not an
     * object.
     */
    public JSONObject getData()
    {
        return dataObj;
    }

    public String getMessage() { return message; }

    public int getCode()
    {
        return code;
    }
}
