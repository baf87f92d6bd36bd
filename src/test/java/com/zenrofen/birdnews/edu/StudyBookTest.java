/*
 * Robolectric tests for the education screens: the study and design tabs of the main page, the
 * course play screen, the exam web page, and a textbook's details with its catalog and comments.
 * Each test opens screens through the Backend and Edu helpers and acts on views by id. It then
 * checks the text shown, the intents started and the comment counts kept by the stub store.
 * Whether a user is signed in at the moment of a click decides several outcomes, so each signIn
 * call sits just before the screen or click that depends on it.
 */
package com.zenrofen.birdnews.edu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;

import com.google.gson.JsonPrimitive;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseCommentFragment;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.edu.designedu.BookCatalogFragment;
import com.zenrofen.birdnews.edu.designedu.BookCommentFragment;
import com.zenrofen.birdnews.edu.designedu.BookDetailsActivity;
import com.zenrofen.birdnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study videos and exams (在线学习), design textbooks and their exams (设计教育). */
@RunWith(RobolectricTestRunner.class)
public class StudyBookTest {

    /** What the book list sends. */
    private static Intent book(int id) {
        // The "type" extra of 0 and the "book_id" extra are the same values
        // designBooksOpenTheirDetails reads off the intent the design list starts, so a details
        // screen opened with book(n) sees what it would see when opened from the list.
        return new Intent().putExtra("type", 0).putExtra("book_id", id);
    }

    /** Study videos by pages; one plays with related ones; a related one plays and takes its own comments. */
    @Test
    public void studyVideosPlayWithRelatedOnes() {
        Activity main = Edu.tab();
        View study = Edu.page(main, StudyOnlineFragment.class);
        // The first page fills 10 rows; after the load-more at the next line the count is 12, so
        // the second page adds 2.
        assertTrue(Edu.shown(study).contains("[list: 10 rows]"));
        Edu.more(study.findViewById(R.id.refresh_layout));
        assertTrue(Edu.shown(study).contains("[list: 12 rows]"));
        // Tapping the first grid cell must start CoursePlayActivity with type 2 and study_id 1, as
        // the next lines check.
        Edu.row(study.findViewById(R.id.grid_view), 0);
        Intent play = Edu.next(main, CoursePlayActivity.class);
        assertEquals(2, play.getIntExtra("type", 0));
        assertEquals(1, play.getIntExtra("study_id", 0));

        // Signing in before the play screen opens lets the comment sent further down be accepted.
        Backend.signIn("13870000121");
        Activity p = Backend.open(CoursePlayActivity.class, play);
        String shown = Backend.screen(p);
        // Title, description and view count of video 1, plus the title of a related video, which
        // must already be listed.
        assertTrue(shown, shown.contains("三分钟学会取色") && shown.contains("三分钟学会取色：跟着视频一步一步练习。")
                && shown.contains("23人看过") && shown.contains("线条练习"));
        assertTrue(Edu.rows(p.findViewById(R.id.list_comment)).contains("学会了取色的方法。"));
        RecyclerView related = p.findViewById(R.id.recycler_view);
        // Four related videos; tapping the image of the first one switches the same screen to that
        // video, whose description then shows while the comment list is hidden.
        assertEquals(4, related.getAdapter().getItemCount());
        Backend.click(related.getChildAt(0).findViewById(R.id.image));
        assertTrue(Backend.screen(p).contains("线条练习：跟着视频一步一步练习。"));
        assertEquals(View.GONE, p.findViewById(R.id.list_comment).getVisibility());

        // The comment is sent after the switch, so it counts against the related video:
        // Edu.comments("study", 2, 0) goes to 1.
        Backend.type(p, R.id.edit_comment, "跟着练了一遍");
        Edu.click(p, "发送");
        assertEquals("评论成功", Backend.toast());
        assertTrue(Edu.rows(p.findViewById(R.id.list_comment)).contains("跟着练了一遍"));
        assertEquals(1, Edu.comments("study", 2, 0));
    }

    /** The exams of both tabs open their answer page for a signed-in user, else the login. */
    @Test
    public void examsOpenTheirPageForASignedInUser() {
        Activity main = Edu.tab();
        View study = Edu.page(main, StudyOnlineFragment.class);
        // button2 switches the study tab from videos to its exam list of 3 rows.
        Backend.click(study.findViewById(R.id.button2));
        String shown = Edu.shown(study);
        assertTrue(shown, shown.contains("[list: 3 rows]") && shown.contains("学习视频测验 4"));
        // Signed out, the first exam row leads to LoginActivity instead of the exam page.
        Edu.row(study.findViewById(R.id.list_view), 0);
        Edu.next(main, LoginActivity.class);

        Backend.signIn("13870000122");
        // The same row tapped after signing in starts EduWebActivity with a url ending top_id=4.
        // The design tab's exam below uses another host with top_id=1.
        Edu.row(study.findViewById(R.id.list_view), 0);
        Intent exam = Edu.next(main, EduWebActivity.class);
        assertEquals("http://img-cdn.example/web/edu/answer.html?top_id=4", exam.getStringExtra("url"));
        View design = Edu.page(main, DesignEduFragment.class);
        Backend.click(design.findViewById(R.id.button2));
        assertTrue(Edu.shown(design).contains("设计基础测验 1"));
        Edu.row(design.findViewById(R.id.list_view), 0);
        assertEquals("http://img2.newsapp.example/web/edu/answer.html?top_id=1",
                Edu.next(main, EduWebActivity.class).getStringExtra("url"));

        // Opening the web screen with that intent shows the title 在线考试 and loads exactly the
        // intent's url into its WebView.
        Activity web = Backend.open(EduWebActivity.class, exam);
        assertTrue(Backend.screen(web).contains("在线考试"));
        assertEquals(exam.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The design tab's textbooks by pages; a book opens its details. */
    @Test
    public void designBooksOpenTheirDetails() {
        Activity main = Edu.tab();
        View design = Edu.page(main, DesignEduFragment.class);
        assertTrue(Edu.shown(design).contains("[list: 10 rows]"));
        Edu.more(design.findViewById(R.id.refresh_layout));
        assertTrue(Edu.rows(design.findViewById(R.id.list_view)).contains("设计史简编"));
        // Row index 1 carries book_id 2, and type 0 is sent; the -1 default makes a missing extra
        // fail the check.
        Edu.row(design.findViewById(R.id.list_view), 1);
        Intent details = Edu.next(main, BookDetailsActivity.class);
        assertEquals(2, details.getIntExtra("book_id", 0));
        assertEquals(0, details.getIntExtra("type", -1));
    }

    /** A textbook's introduction and catalog; the signed-in reader's list keeps it. */
    @Test
    public void bookDetailsShowIntroductionAndCatalog() {
        // signIn returns the stub user whose "read_books" list is checked at the end of this test.
        Store.User u = Backend.signIn("13870000123");
        Activity b = Backend.open(BookDetailsActivity.class, book(2));
        String shown = Backend.screen(b);
        assertTrue(shown, shown.contains("色彩构成") && shown.contains("40人看过") && shown.contains("《色彩构成》是设计专业的基础教材"));
        // btn_2 chooses the catalog tab; its underline line2 becomes visible and the catalog
        // fragment lists 3 chapters.
        Backend.click(b, R.id.btn_2);
        assertEquals(View.VISIBLE, b.findViewById(R.id.line2).getVisibility());
        shown = Edu.shown(Edu.page(b, BookCatalogFragment.class));
        assertTrue(shown, shown.contains("[list: 3 rows]") && shown.contains("第1章 概述") && shown.contains("第3章 案例"));
        // Opening book 2's details while signed in must have put id 2 into this reader's
        // read_books list.
        assertTrue(u.list("read_books").contains(new JsonPrimitive(2)));
    }

    /** A textbook's comments; a signed-in user's comment joins them, an empty one is not sent. */
    @Test
    public void bookCommentsTakeNewOnes() {
        // No one is signed in here; book 1's existing comments are only read.
        Activity seen = Backend.open(BookDetailsActivity.class, book(1));
        Backend.click(seen, R.id.btn_3);
        String shown = Edu.shown(Edu.page(seen, BookCommentFragment.class));
        assertTrue(shown, shown.contains("小林") && shown.contains("2024-03-07") && shown.contains("这本教材条理清楚。"));

        Backend.signIn("13870000124");
        Activity b = Backend.open(BookDetailsActivity.class, book(4));
        Backend.click(b, R.id.btn_3);
        assertTrue(Edu.shown(Edu.page(b, BookCommentFragment.class)).contains("[list: 0 rows]"));
        // Clicking send with an empty box must not reach the store: the count for book 4 stays 0.
        Backend.click(b, R.id.btn_comment);
        assertEquals(0, Edu.comments("book", 4, 0));
        Backend.type(b, R.id.edit_comment, "例子很多");
        Backend.click(b, R.id.btn_comment);
        assertEquals("评论成功", Backend.toast());
        shown = Edu.shown(Edu.page(b, BookCommentFragment.class));
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("例子很多"));
        assertEquals(1, Edu.comments("book", 4, 0));
    }

    /** A comment page come back to shows each comment once; a posted comment whose reload fails leaves the list told. */
    @Test
    public void commentPagesShowEachCommentOnce() {
        Backend.signIn("13870000125");
        // Each row holds the details screen, its opening intent, its comment fragment, the store's
        // comment kind and the leave_msg path handed to Backend.broken.
        Object[][] screens = {{BookDetailsActivity.class, book(1), BookCommentFragment.class, "book", "/made_edu/leave_msg"},
                {CourseDetailsActivity.class, new Intent().putExtra("lesson_id", 1), CourseCommentFragment.class, "lesson", "/lesson/leave_msg"}};
        for (Object[] s : screens) {
            Activity d = Backend.open((Class<? extends Activity>) s[0], (Intent) s[1]);
            // Comments, then tab 1, then comments again: coming back must not append the same
            // comments a second time.
            Backend.click(d, R.id.btn_3);
            Backend.click(d, R.id.btn_1);
            Backend.click(d, R.id.btn_3);
            AdapterView<?> list = Edu.page(d, (Class<? extends Fragment>) s[2]).findViewById(R.id.list_view);
            // The adapter count must equal the store's count for item 1, so any duplicate rows
            // would make it larger.
            assertEquals(Edu.comments((String) s[3], 1, 0), list.getAdapter().getCount());
            Backend.type(d, R.id.edit_comment, "再读一遍");
            // The send runs inside Backend.broken for the screen's leave_msg path. The toast still
            // reads 评论成功, and Edu.told then checks the list.
            Backend.broken((String) s[4], 0, () -> Backend.click(d, R.id.btn_comment));
            assertEquals("评论成功", Backend.toast());
            Edu.told(list);
        }
    }

    /** Details left before the backend answers take no answer. */
    @Test
    public void detailsLeftBeforeTheAnswerTakeNone() {
        // The two arrays are paired by index: screens[i] is opened with opened[i].
        Intent[] opened = {book(3), new Intent().putExtra("lesson_id", 3)};
        Class<?>[] screens = {BookDetailsActivity.class, CourseDetailsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The controller is driven by hand so the screen can be finished and destroyed before
            // its request is answered; the test passes if nothing throws once the answer lands.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
                    opened[i].setClass(RuntimeEnvironment.getApplication(), screens[i])).create().start().resume();
            c.get().finish();
            c.pause().stop().destroy();
            Backend.settle(); // the answer comes to a destroyed screen
        }
    }
}
