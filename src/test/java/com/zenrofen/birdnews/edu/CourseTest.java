/*
 * Tests course screens against the backend's store: helpers build the intents a course list or
 * catalog would send, and Backend opens the screens and settles their requests. Checks read the
 * screen text, the intents each screen started, toasts, and what the store then holds. Each test
 * that signs in uses its own phone number, and Backend.store() exposes the same store the screens
 * read. Course details hold their tabs in fragments, so Edu.page waits until the pager has made
 * the wanted one before its views are read.
 */
package com.zenrofen.birdnews.edu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseCatalogFragment;
import com.zenrofen.birdnews.edu.course.CourseCommentFragment;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.vodplayerview.widget.AliyunVodPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A course: its details, collecting it, its comments, and playing its chapters. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** What the course lists send. */
    private static Intent details(int lesson) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("type", 0).putExtra("lesson_id", lesson);
    }

    /** What the catalog sends. */
    private static Intent chapter(int chapter, int lesson) {
        return new Intent(RuntimeEnvironment.getApplication(), CoursePlayActivity.class)
                .putExtra("type", 1).putExtra("chapter_id", chapter).putExtra("lesson_id", lesson);
    }

    private static View catalog(Activity details) {
        // Edu.page waits until the pager has made the catalog fragment, so its list exists before
        // rows are tapped.
        return Edu.page(details, CourseCatalogFragment.class).findViewById(R.id.list_view);
    }

    /** Catalog, introduction with the price to buy, and comments; "my course" (type 1) shows no buy bar. */
    @Test
    public void courseDetailsShowThreeTabs() {
        // Lesson 2 shows 3 catalog rows, its intro and its price of ¥29.00, all gathered from
        // across the three tabs.
        Activity d = Backend.open(CourseDetailsActivity.class, details(2));
        String shown = Backend.screen(d);
        assertTrue(shown, shown.contains("[list: 3 rows]") && shown.contains("第1节 认识工具") && shown.contains("版式设计基础")
                && shown.contains("54人学过") && shown.contains("¥29.00") && shown.contains("立即购买"));
        Backend.click(d, R.id.btn_add);
        Intent order = Edu.next(d, MainOrderActivity.class);
        assertEquals(4, order.getIntExtra("order_type", 0));
        assertEquals(2, order.getIntExtra("id", 0));

        Activity free = Backend.open(CourseDetailsActivity.class, details(1));
        // btn_3 is the comments tab: its underline line3 shows and line1's hides.
        Backend.click(free, R.id.btn_3);
        assertEquals(View.VISIBLE, free.findViewById(R.id.line3).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.line1).getVisibility());
        shown = Edu.shown(Edu.page(free, CourseCommentFragment.class));
        assertTrue(shown, shown.contains("小林") && shown.contains("2024-03-05") && shown.contains("讲得很清楚，适合入门。"));

        Activity mine = Backend.open(CourseDetailsActivity.class, details(2).putExtra("type", 1));
        assertEquals(View.GONE, mine.findViewById(R.id.bottom_lay).getVisibility());
    }

    /** Course details that fail or are refused close their loading dialog. */
    @Test
    public void failedCourseDetailsCloseTheDialog() {
        for (int code : new int[]{0, 1}) {
            // The same check runs with each of the two failure codes Backend.broken takes: a
            // failed answer and a refused one.
            Backend.broken("/lesson/info", code, () -> Backend.open(CourseDetailsActivity.class, details(2)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Collecting needs a signed-in user; the icon and the user's list follow each tap. */
    @Test
    public void collectAndUncollectACourse() {
        Activity out = Backend.open(CourseDetailsActivity.class, details(3));
        Backend.click(out, R.id.btn_collect);
        assertFalse(out.findViewById(R.id.img_collect).isSelected());
        // Signed out, the tap neither selects the icon nor shows a toast.
        assertNull(Backend.toast());

        Store.User u = Backend.signIn("13870000111");
        Activity d = Backend.open(CourseDetailsActivity.class, details(3));
        Backend.click(d, R.id.btn_collect);
        assertEquals("已收藏到想学的课程", Backend.toast());
        assertTrue(d.findViewById(R.id.img_collect).isSelected());
        // The store keeps the collected lesson id as a JSON number, so it is matched with a
        // JsonPrimitive of 3.
        assertTrue(u.list("collect_lessons").contains(new JsonPrimitive(3)));

        // A newly opened screen reads the collected state back from the backend, not from the
        // earlier screen.
        Activity again = Backend.open(CourseDetailsActivity.class, details(3));
        assertTrue(again.findViewById(R.id.img_collect).isSelected());
        Backend.click(again, R.id.btn_collect);
        assertEquals("取消收藏", Backend.toast());
        assertFalse(again.findViewById(R.id.img_collect).isSelected());
        // Uncollecting removes the id, leaving the user's list empty.
        assertEquals(0, u.list("collect_lessons").size());
    }

    /** A course's comments; a signed-in user's comment joins them, an empty one is not sent, a signed-out one refused. */
    @Test
    public void courseCommentsTakeNewOnes() {
        Activity out = Backend.open(CourseDetailsActivity.class, details(5));
        Backend.click(out, R.id.btn_3);
        assertTrue(Edu.shown(Edu.page(out, CourseCommentFragment.class)).contains("[list: 0 rows]"));
        Backend.type(out, R.id.edit_comment, "想学");
        Backend.click(out, R.id.btn_comment);
        // Typed text does not get around sign-in; the send is refused with a toast.
        assertEquals("请先登录", Backend.toast());

        Store.User u = Backend.signIn("13870000112");
        Activity d = Backend.open(CourseDetailsActivity.class, details(5));
        Backend.click(d, R.id.btn_3);
        Backend.click(d, R.id.btn_comment);
        // Sending with the box empty stores nothing: 0 comments of kind lesson, target 5, type 0.
        assertEquals(0, Edu.comments("lesson", 5, 0));
        Backend.type(d, R.id.edit_comment, "讲解清楚");
        Backend.click(d, R.id.btn_comment);
        assertEquals("评论成功", Backend.toast());
        String shown = Edu.shown(Edu.page(d, CourseCommentFragment.class));
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains(u.userName) && shown.contains("讲解清楚"));
        assertEquals(1, Edu.comments("lesson", 5, 0));
    }

    /** A free course's chapter plays; a paid one leads to the order screen until the course is bought. */
    @Test
    public void chaptersPlayWhenFreeOrBought() {
        Store.User u = Backend.signIn("13870000113");
        Activity free = Backend.open(CourseDetailsActivity.class, details(1));
        assertTrue(Backend.screen(free).contains("免费"));
        // Row 1 of lesson 1's catalog is the second chapter, id 102.
        Edu.row(catalog(free), 1);
        Intent play = Edu.next(free, CoursePlayActivity.class);
        assertEquals(102, play.getIntExtra("chapter_id", 0));
        Activity player = Backend.open(CoursePlayActivity.class, play);
        // The player's comment rows are read through the adapter, since Backend.screen may not
        // include rows that are not laid out.
        String shown = Backend.screen(player) + Edu.rows(player.findViewById(R.id.list_comment));
        assertTrue(shown, shown.contains("第2节 基本方法") && shown.contains("47人看过")
                && shown.contains("阿青") && shown.contains("第一节的例子很好。"));

        // A controller keeps this screen alive, so after the purchase it can be cycled instead of
        // reopened.
        ActivityController<CourseDetailsActivity> paid = Robolectric.buildActivity(CourseDetailsActivity.class, details(6)).setup();
        Backend.settle();
        Edu.row(catalog(paid.get()), 0);
        // In an unbought paid course, a chapter tap leads to the order screen for lesson 6.
        assertEquals(6, Edu.next(paid.get(), MainOrderActivity.class).getIntExtra("id", 0));

        Backend.store().newOrder(u.id, 4, 6, "99.00").paid = true; // bought: only a test marks an order paid
        // Going through stop and restart makes the screen ask the backend again, which now reports
        // the course as bought and hides the buy bar.
        paid.pause().stop().restart().start().resume();
        Backend.settle();
        assertEquals(View.GONE, paid.get().findViewById(R.id.bottom_lay).getVisibility());
        Edu.row(catalog(paid.get()), 0);
        play = Edu.next(paid.get(), CoursePlayActivity.class);
        assertTrue(Backend.screen(Backend.open(CoursePlayActivity.class, play)).contains("第1节 认识工具"));
    }

    /** A chapter keeps its place while its screen is recreated; the next chapter starts from its beginning. */
    @Test
    public void nextChapterStartsFromItsBeginning() {
        ActivityController<CoursePlayActivity> c = Robolectric.buildActivity(CoursePlayActivity.class, chapter(110, 4)).setup();
        Backend.settle();
        ((AliyunVodPlayerView) c.get().findViewById(R.id.video_view)).seekTo(60000);
        // recreate() keeps the 60000 ms position for the same chapter.
        c.recreate();
        Backend.settle();
        assertEquals(60000, ((AliyunVodPlayerView) c.get().findViewById(R.id.video_view)).getCurrentPosition());
        // finish() before destroy makes this a real leave rather than a recreation.
        c.get().finish();
        c.pause().stop().destroy();

        Activity next = Backend.open(CoursePlayActivity.class, chapter(111, 4));
        assertEquals("第2节 基本方法", ((android.widget.TextView) next.findViewById(R.id.name_video)).getText().toString());
        // The next chapter starts at 0, not at the last chapter's 60000 ms.
        assertEquals(0, ((AliyunVodPlayerView) next.findViewById(R.id.video_view)).getCurrentPosition());

        c = Robolectric.buildActivity(CoursePlayActivity.class, chapter(111, 4)).setup(); // left in the background, closed from there
        Backend.settle();
        ((AliyunVodPlayerView) c.get().findViewById(R.id.video_view)).seekTo(30000);
        // Here the screen is stopped first and finished only from the background; chapter 112 must
        // still start at 0, not at 30000.
        c.pause().stop();
        c.get().finish();
        c.destroy();
        next = Backend.open(CoursePlayActivity.class, chapter(112, 4));
        assertEquals(0, ((AliyunVodPlayerView) next.findViewById(R.id.video_view)).getCurrentPosition());
    }

    /** The player's failed or refused comment pages end the pull's spinner; the emptied list is told. */
    @Test
    public void playerCommentFailuresEndTheSpinner() {
        Activity p = Backend.open(CoursePlayActivity.class, chapter(101, 1));
        SmartRefreshLayout r = p.findViewById(R.id.refresh_layout);
        // A failed load-more (code 0) and a refused refresh (code 1) must each end their own
        // spinner.
        Backend.broken("/lesson/leave_msg", 0, () -> Edu.more(r));
        assertFalse(r.isLoading());
        Backend.broken("/lesson/leave_msg", 1, () -> Edu.pull(r));
        assertFalse(r.isRefreshing());
        // After the failed refresh, the list's count still matches its adapter's, so it was told
        // of the emptied rows.
        Edu.told(p.findViewById(R.id.list_comment));
    }

    /** A comment posted in the player joins the course videos' comments; an empty one is not sent. */
    @Test
    public void playerCommentJoinsTheCourseVideos() {
        Backend.signIn("13870000114");
        Activity p = Backend.open(CoursePlayActivity.class, chapter(128, 10));
        // Chapter 128 of lesson 10 has no comments, so its list is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.list_comment).getVisibility());
        Edu.click(p, "发送");
        // Type 1 counts the course videos' comments; an empty send stored none.
        assertEquals(0, Edu.comments("lesson", 10, 1));
        Backend.type(p, R.id.edit_comment, "画面清楚");
        Edu.click(p, "发送");
        assertEquals("评论成功", Backend.toast());
        assertTrue(Edu.rows(p.findViewById(R.id.list_comment)).contains("画面清楚"));
        assertEquals(1, Edu.comments("lesson", 10, 1));
        // The posted comment went to type 1 only, not to the course's own type 0 comments.
        assertEquals(0, Edu.comments("lesson", 10, 0));
    }
}
