package com.zenrofen.birdnews.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page: the launcher opens it, its five sections fill from the backend, and its start checks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String screen(Activity a) {
        return StartApp.screen(a.findViewById(R.id.frame_layout));
    }

    /** The update dialog among those shown, or null. */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.version_name) != null) return d;
        }
        return null;
    }

    @Test
    public void fiveSectionsShowTheirFirstContent() {
        Backend.server();
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        Backend.settle();
        assertTrue(screen(main).contains("城市公园完成改造"));
        int[] tabs = {R.id.tab_edu, R.id.tab_shop, R.id.tab_live, R.id.tab_video};
        String[] first = {"版式设计基础", "绿茶礼盒", "城南夜话", "小城故事"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Backend.settle();
            assertTrue(first[i], screen(main).contains(first[i]));
        }
    }

    @Test
    public void avatarOpensLoginForANewUser() {
        Backend.server();
        Activity main = StartApp.launch();
        main.findViewById(R.id.drag_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() {
        JsonObject version = Backend.store().data("user").getAsJsonObject("app_version");
        StartApp.launch();
        Backend.settle();
        assertNull(updateDialog());

        version.addProperty("version", 2);
        version.addProperty("version_code", "2.0");
        try {
            StartApp.launch();
            Backend.settle();
            Dialog dialog = updateDialog();
            assertTrue(dialog.isShowing());
            assertEquals("V2.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        } finally {
            version.addProperty("version", 1);
        }
    }
}
