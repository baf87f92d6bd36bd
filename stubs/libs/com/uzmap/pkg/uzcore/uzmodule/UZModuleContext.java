// Stand-in for the APICloud host's call context: carries the JS call's params and keeps the
// module's replies in order (getReplies()). A reply whose delete flag is true ends the call: the
// JS callback is gone, so later replies are dropped.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    public static class Reply {
        public final boolean success;
        public final JSONObject ret;

        Reply(boolean success, JSONObject ret) {
            this.success = success;
            this.ret = ret;
        }
    }

    private final JSONObject params;
    private final List<Reply> replies = new ArrayList<>();
    private boolean deleted;

    public UZModuleContext(JSONObject params) {
        this.params = params != null ? params : new JSONObject();
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public void success(JSONObject ret, boolean delete) {
        reply(true, ret, delete);
    }

    public void error(JSONObject err, boolean delete) {
        reply(false, err, delete);
    }

    private void reply(boolean success, JSONObject ret, boolean delete) {
        if (deleted) {
            return;
        }
        deleted = delete;
        replies.add(new Reply(success, ret));
    }
}
