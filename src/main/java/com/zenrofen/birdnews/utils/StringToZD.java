/*
 * Builds a key=value string from five fixed request fields. The keys are sorted in ascending order
 * and the pairs are joined with "&". The order is always apptype, devid, nonce, time, version. For
 * example, the inputs ("a","d","1.0","100","x") give
 * "apptype=a&devid=d&nonce=x&time=100&version=1.0".
 */
package com.zenrofen.birdnews.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StringToZD
{
    public static String toZD(String app_type, String devid, String version, String time, String nonce)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("apptype", app_type);
        map.put("devid", devid);
        map.put("version", version);
        map.put("time", time);
        map.put("nonce", nonce);

        Collection<String> keyset = map.keySet();
        List list = new ArrayList<String>(keyset);

        //对key键值按字典升序排序
        Collections.sort(list);

        String result = null;
        for (int i = 0; i < list.size(); i++)
        {
            // A null value is concatenated as the text "null", not skipped.
            String entry = list.get(i) + "=" + map.get(list.get(i));
            // The first pair gets no leading "&". The map always holds five keys, so the method
            // never returns null.
            if (result == null)
            {
                result = entry;
            } else
            {
                result += "&" + entry;
            }
        }
        return result;
    }

}
