/*
 * Drives the collections screen through its tabs, the collected-video and paid-video screens and
 * the footprints screen for a signed-in user. Each test fills that user's stored lists or orders
 * in the backend store, opens the screen with Backend.open and reads its rendered text with
 * Backend.screen. It then checks that tapping the first row starts the expected activity with the
 * right extras. openFirst holds the shared row tap and screen check, and empty holds the shared
 * empty-state check.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.news.NewsWebActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.video.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My collections (four kinds), collected videos, my videos, and my footprints. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** Taps the first row of the screen's list or grid; returns the screen it opened. */
    private static Intent openFirst(Activity a, Class<?> expected) {
        // Screens lay their rows in either a list or a grid; list_view is tried first, so a layout
        // holding both is tapped in its list.
        AbsListView list = a.findViewById(a.findViewById(R.id.list_view) != null ? R.id.list_view : R.id.grid_view);
        // A null view at position 0 is enough to fire the screen's item listener for the first
        // row, so the row never has to be laid out.
        list.performItemClick(null, 0, 0);
        Intent next = Backend.started(a);
        // The started intent must name its activity class explicitly: getComponent is read with no
        // null check.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static boolean empty(Activity a) {
        // Emptiness is judged only by no_result being VISIBLE, so a screen that hides its list
        // without showing no_result counts as not empty.
        return a.findViewById(R.id.no_result).getVisibility() == View.VISIBLE;
    }

    @Test
    public void collectionsOfEachKindOpenTheirItem() {
        // Every list is seeded before the screen opens, because opening is the only thing here
        // that asks the screen to load.
        Store.User u = Backend.signIn("13812000101");
        u.list("collect_news").add(10);
        u.list("collect_lessons").add(2);
        u.list("collect_goods").add(1);
        u.list("collect_videos").add(1);
        CollectActivity a = Backend.open(CollectActivity.class);
        assertTrue(Backend.screen(a).contains("图集：科技展上的新奇发明"));
        // A news item opens through its web page, with the item id 10 carried in the url rather
        // than as an extra.
        assertEquals("http://img2.appserver.example/web/news/imginfo.html?id=10", openFirst(a, NewsWebActivity.class).getStringExtra("url"));

        Backend.click(a, R.id.text2);
        assertTrue(Backend.screen(a).contains("版式设计基础"));
        assertEquals(2, openFirst(a, CourseDetailsActivity.class).getIntExtra("lesson_id", 0));

        Backend.click(a, R.id.text3);
        assertTrue(Backend.screen(a).contains("绿茶礼盒"));
        Intent goods = openFirst(a, ShopWebActivity.class);
        assertEquals("商品详情", goods.getStringExtra("title"));
        assertEquals(1, goods.getIntExtra("id", 0));

        // text5 is the tab that shows the collected video; text4 is checked last because nothing
        // was seeded for it.
        Backend.click(a, R.id.text5);
        assertTrue(Backend.screen(a).contains("老街的早晨"));
        assertEquals(1, openFirst(a, VideoPlayActivity.class).getIntExtra("movie_id", 0));
        // Opening a video also sets the shared static Constant.movie_id, which outlives this
        // screen.
        assertEquals(1, Constant.movie_id);

        Backend.click(a, R.id.text4);
        assertTrue(empty(a));
        // An empty tab hides its list as well as showing no_result.
        assertEquals(View.GONE, a.findViewById(R.id.list_view).getVisibility());

        // A second user with nothing seeded must show the empty view on open and again after
        // switching to the goods tab.
        Backend.signIn("13812000102");
        CollectActivity none = Backend.open(CollectActivity.class);
        assertTrue(empty(none));
        Backend.click(none, R.id.text3);
        assertTrue(empty(none));
    }

    @Test
    public void collectedVideosOpenTheirPlayer() {
        Store.User u = Backend.signIn("13812000103");
        u.list("collect_videos").add(2);
        // Video 2 is added before video 1, and openFirst must open id 2, so the list keeps the
        // stored order.
        u.list("collect_videos").add(1);
        CollectVideoActivity a = Backend.open(CollectVideoActivity.class);
        String shown = Backend.screen(a);
        assertTrue(shown, shown.contains("河边的茶馆") && shown.contains("老街的早晨"));
        assertEquals(2, openFirst(a, VideoPlayActivity.class).getIntExtra("movie_id", 0));
        assertEquals(2, Constant.movie_id);
    }

    @Test
    public void myVideosAreThePaidOnes() {
        Store.User u = Backend.signIn("13812000104");
        // Before any order exists the paid-video screen is empty.
        assertTrue(empty(Backend.open(MyVideoActivity.class)));
        Backend.store().newOrder(u.id, 5, 3, "2.00");
        // Two orders of type 5 are made and only the second, for movie 4, is marked paid, so only
        // its title may show.
        Backend.store().newOrder(u.id, 5, 4, "2.00").paid = true; // paid by code among the tests
        MyVideoActivity a = Backend.open(MyVideoActivity.class);
        String shown = Backend.screen(a);
        assertTrue(shown, shown.contains("夜班公交") && !shown.contains("一封旧信"));
        assertEquals(4, openFirst(a, VideoPlayActivity.class).getIntExtra("movie_id", 0));
    }

    @Test
    public void footprintsOpenTheirGoodsAndClear() {
        Store.User u = Backend.signIn("13812000105");
        MyFootActivity a = Backend.open(MyFootActivity.class);
        // With no footprints the delete button stays hidden along with the list.
        assertTrue(empty(a));
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());

        u.list("footprints").add(1);
        u.list("footprints").add(3);
        ((SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoRefresh();
        Backend.settle();
        String shown = Backend.screen(a);
        assertTrue(shown, shown.contains("火锅底料") && shown.contains("绿茶礼盒") && shown.contains("[list: 2 rows]"));
        // Footprint 3 was added after footprint 1 but is the first row, so this list puts the
        // latest first.
        assertEquals(3, openFirst(a, ShopWebActivity.class).getIntExtra("id", 0));

        Backend.click(a, R.id.delete);
        // Delete asks for confirmation first; OrdersKit.yes returns the alert's message and
        // presses its positive button.
        assertEquals("确认清空全部足迹", OrdersKit.yes());
        // After confirming, the stored footprints list is empty and the screen returns to its
        // empty state with delete hidden.
        assertEquals(0, u.list("footprints").size());
        assertTrue(empty(a));
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());
    }
}
