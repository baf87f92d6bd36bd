/*
 * Checks that ad links route from the main screen to the right activity, and that the opened
 * screen shows what its extras point to. Each link is a small JSON object of module, page and id.
 * The first route reaches MainActivity as its ad_link extra at launch. Every later route is fired
 * through AdUtils.onAdClick on that same main activity. Each started intent is then opened as an
 * activity, and its visible text and web view urls are matched against the table.
 */
package com.zenrofen.birdnews.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad link opens the screen it names, with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class AdLinkTest {

    /** module, page, id; the screen opened; what it then shows (texts, or the page it loads, split by |). */
    private static final String[][] ROUTES = {
            {"zixun", "zl_lists", "1", "news.SpecNewsActivity", "高铁新线路开通"},
            {"zixun", "art_info", "7", "news.NewsWebActivity", "http://img2.news-app.example/web/news/info.html?id=7"},
            {"zixun", "img_info", "10", "news.NewsWebActivity", "http://img2.news-app.example/web/news/imginfo.html?id=10"},
            {"edu", "kc_lists", "2", "edu.course.CourseDetailsActivity", "版式设计基础"},
            {"edu", "read_lists", "1", "edu.designedu.BookDetailsActivity", "设计概论"},
            {"edu", "art_info", "5", "edu.EduWebActivity", "新闻详情|http://edu2.news-app.example/info.html?id=5"},
            {"video", "viedo_info", "1", "video.VideoPlayActivity", "老街的早晨"},
            {"video", "video_lists", "20", "video.VideoDetailsActivity", "小城故事"},
            {"store", "store", "1", "shop.ShopWebActivity", "商品详情|https://img.shop-host.example/web/shop/store.html?id=1&"},
            {"store", "spree", "2", "shop.ShopWebActivity", "抢购详情|https://img.shop-host.example/web/shop/spree.html?id=2&"},
            {"store", "skill", "3", "shop.ShopWebActivity", "秒杀详情|https://img.shop-host.example/web/shop/seckill.html?id=3&"},
            {"store", "group", "4", "shop.ShopWebActivity", "团购详情|https://img.shop-host.example/web/shop/group.html?id=4&"},
            {"store", "art_info", "5", "shop.ShopWebActivity", "资讯详情|http://img.shop-host.example/web/shop/details.html?article_id=5"},
            {"other", "out_url", "http://www.company-site.example/", "shop.ShopWebActivity", "详情|http://www.company-site.example/"},
            {"live", "live_info", "1", "live.oldlive.LiveDetailsActivity", "城南夜话"},
    };

    /**
     * Values go in unescaped, so none may hold a quote or backslash; an empty id still yields a
     * well-formed object, which the second test relies on.
     */
    private static String link(String module, String page, String id) {
        return "{\"module\":\"" + module + "\",\"page\":\"" + page + "\",\"id\":\"" + id + "\"}";
    }

    /** The visible texts of a screen, then the page each of its web views loads. */
    private static String shows(Activity a) {
        // Starts from Backend.screen's text and appends each web view's url, so one table entry
        // can match both a visible title and a loaded page.
        StringBuilder sb = new StringBuilder(Backend.screen(a));
        pages(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk: a WebView adds the last url its Robolectric shadow recorded, one per line,
     * and every ViewGroup, WebView included, recurses into its children in index order.
     */
    private static void pages(View v, StringBuilder sb) {
        if (v instanceof WebView) sb.append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pages(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void everyRouteOpensItsScreenWithWhatItReads() throws Exception {
        Backend.signIn("13850000020");
        // The first row is not clicked but handed to MainActivity as its ad_link extra, so the
        // loop's first pass checks the launch path and later passes check onAdClick.
        String[] first = ROUTES[0];
        Activity main = Backend.open(MainActivity.class, new Intent().putExtra("ad_link", link(first[0], first[1], first[2])));
        for (String[] r : ROUTES) {
            // The reference comparison skips only the first row, whose intent came from the launch
            // extra; every other row fires onAdClick on the same main activity.
            if (r != first) new AdUtils(main, link(r[0], r[1], r[2])).onAdClick();
            Intent next = Backend.started(main);
            // The page name is the failure message, and the expected class is the short table name
            // under the app package, e.g. news.SpecNewsActivity becomes
            // com.zenrofen.birdnews.news.SpecNewsActivity.
            assertEquals(r[1], "com.zenrofen.birdnews." + r[3], next.getComponent().getClassName());
            // Opens the named class with the very intent the route started, so the screen reads
            // exactly the extras the ad put in.
            Activity screen = Backend.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            String shown = shows(screen);
            // split takes a regex, so the pipe is escaped; a bare pipe would split between every
            // character. Each part, e.g. a title and a url, must occur in the combined text.
            for (String part : r[4].split("\\|")) assertTrue(r[1] + ": " + shown, shown.contains(part));
        }
    }

    @Test
    public void courseAdAsksForLoginAndEmptyOrUnknownLinksOpenNothing() {
        // No sign-in in this test, so the course ad is expected to divert to LoginActivity instead
        // of CourseDetailsActivity.
        Activity main = Backend.open(MainActivity.class, new Intent().putExtra("ad_link", ""));
        new AdUtils(main, link("edu", "kc_lists", "2")).onAdClick();
        assertEquals(LoginActivity.class.getName(), Backend.started(main).getComponent().getClassName());
        // Each case must start nothing: an empty string, a known route with an empty id, an
        // unknown page under a known module, and an unknown module.
        String[] nothing = {"", link("zixun", "art_info", ""), link("store", "coupon", "3"), link("weather", "art_info", "1")};
        for (String ad : nothing) {
            new AdUtils(main, ad).onAdClick();
            assertNull(ad, Backend.started(main));
        }
    }
}
