package com.zenrofen.birdnews.edu;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.edu.designedu.BookDetailsActivity;
import com.zenrofen.birdnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The edu tab's course pages, its banners, the list of one kind of course, and the course search. */
@RunWith(RobolectricTestRunner.class)
public class EduHomeTest {

    /** The course cells of a group row of the tab's group list. */
    private static View courses(View page, int group) {
        return ((ViewGroup) page.findViewById(R.id.list_view)).getChildAt(group).findViewById(R.id.grid_view);
    }

    /** The edu tab opens on the recommended groups; a course opens its details, for a signed-in user only. */
    @Test
    public void recommendedCoursesOpenTheirDetails() {
        Activity main = Edu.tab();
        View rec = Edu.page(main, RecommendEduFragment.class);
        String shown = Edu.shown(Edu.page(main, EduFragment.class));
        assertTrue(shown, shown.contains("推荐") && shown.contains("在线学习") && shown.contains("热门课程")
                && shown.contains("新课上线") && shown.contains("版式设计基础") && shown.contains("¥29.00"));

        Edu.row(courses(rec, 0), 0);
        Edu.next(main, LoginActivity.class);
        Backend.signIn("13870000101");
        Edu.row(courses(rec, 0), 0);
        Intent details = Edu.next(main, CourseDetailsActivity.class);
        assertEquals(0, details.getIntExtra("type", -1));
        assertEquals(2, details.getIntExtra("lesson_id", 0));
    }

    /** The fine-course tab groups free and paid courses; "更多" lists the group's kind. */
    @Test
    public void fineCoursesGroupByKind() {
        Activity main = Edu.tab();
        ((TabLayout) Edu.page(main, EduFragment.class).findViewById(R.id.tab_layout)).getTabAt(1).select();
        View fine = Edu.page(main, FineCourseFragment.class);
        String shown = Edu.shown(fine);
        assertTrue(shown, shown.contains("免费课程") && shown.contains("[list: 5 rows]")
                && shown.contains("精品课程") && shown.contains("[list: 7 rows]") && shown.contains("手绘插画十讲"));

        Backend.click(Edu.text(((ViewGroup) fine.findViewById(R.id.list_view)).getChildAt(1), "更多"));
        Intent more = Edu.next(main, CourseListActivity.class);
        assertEquals("精品课程", more.getStringExtra("title"));
        assertEquals(0, more.getIntExtra("is_free", -1));
    }

    /**
     * The banner shown opens what its link names; a banner without an image gets no page and
     * takes no place, so the first page still opens the first banner with an image.
     */
    @Test
    public void bannerOpensWhatItsLinkNames() {
        JsonObject edu = Backend.store().data("edu");
        JsonArray seed = edu.getAsJsonArray("rec_ads");
        JsonArray ads = new JsonArray();
        JsonObject noImage = new JsonObject();
        noImage.addProperty("img_url", "");
        noImage.addProperty("ad_link", "{\"module\":\"edu\",\"page\":\"read_lists\",\"id\":\"3\"}");
        ads.add(noImage);
        ads.addAll(seed);
        edu.add("rec_ads", ads);
        try {
            Activity main = Edu.tab();
            Backend.signIn("13870000102");
            ViewPager banners = Edu.page(main, RecommendEduFragment.class).findViewById(R.id.cycle_pager);
            assertEquals(5, banners.getAdapter().getCount());
            View shown = null;
            for (int i = 0; i < banners.getChildCount(); i++) {
                if (banners.getChildAt(i).getLeft() == banners.getScrollX()) shown = banners.getChildAt(i);
            }
            Backend.click(shown);
            assertEquals(2, Edu.next(main, CourseDetailsActivity.class).getIntExtra("lesson_id", 0));
        } finally {
            edu.add("rec_ads", seed);
        }
    }

    /** The courses of one kind; a course opens its details for a signed-in user, else the login. */
    @Test
    public void courseListShowsOneKind() {
        Activity list = Backend.open(CourseListActivity.class,
                new Intent().putExtra("title", "免费课程").putExtra("is_free", 1));
        String shown = Backend.screen(list);
        assertTrue(shown, shown.contains("免费课程") && shown.contains("[list: 5 rows]") && shown.contains("素描基础"));
        assertFalse(shown, shown.contains("¥"));

        Edu.row(list.findViewById(R.id.list_view), 1);
        Edu.next(list, LoginActivity.class);
        Backend.signIn("13870000103");
        Edu.row(list.findViewById(R.id.list_view), 1);
        assertEquals(4, Edu.next(list, CourseDetailsActivity.class).getIntExtra("lesson_id", 0));
    }

    /** The search lists all courses by pages, then those named by the keyword; none found hides the list. */
    @Test
    public void searchFindsCoursesByName() {
        Activity search = Backend.open(SearchEduActivity.class);
        View list = search.findViewById(R.id.list_view);
        assertTrue(Backend.screen(search).contains("[list: 10 rows]"));
        Edu.more(search.findViewById(R.id.refresh_layout));
        assertTrue(Backend.screen(search).contains("[list: 12 rows]"));

        Backend.type(search, R.id.edit_search, "设计");
        Edu.click(search, "搜索");
        String shown = Backend.screen(search);
        assertTrue(shown, shown.contains("[list: 5 rows]") && shown.contains("品牌标志设计"));
        Edu.row(list, 0);
        assertEquals(2, Edu.next(search, CourseDetailsActivity.class).getIntExtra("lesson_id", 0));

        Backend.type(search, R.id.edit_search, "天文");
        Edu.click(search, "搜索");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("暂无搜索内容", Backend.toast());
    }

    /** A failed or refused search page ends the pull's spinner and loses no page; the emptied list is told. */
    @Test
    public void failedSearchEndsItsSpinner() {
        Activity search = Backend.open(SearchEduActivity.class);
        SmartRefreshLayout r = search.findViewById(R.id.refresh_layout);
        Backend.broken("/lesson/search", 0, () -> Edu.more(r));
        assertFalse(r.isLoading());
        Edu.more(r);
        assertTrue(Backend.screen(search).contains("[list: 12 rows]"));
        Backend.broken("/lesson/search", 1, () -> Edu.pull(r));
        assertFalse(r.isRefreshing());
        Edu.told(search.findViewById(R.id.list_view));
    }

    /** The tab's pages end a failed pull's spinner, lose no page and keep their lists told. */
    @Test
    public void tabPagesEndFailedPulls() {
        Activity main = Edu.tab();
        Object[][] pages = {{StudyOnlineFragment.class, R.id.grid_view, "/study/lists", "/study/ques_list"},
                {DesignEduFragment.class, R.id.list_view, "/made_edu/read", "/edu_exam/ques_list"},
                {FineCourseFragment.class, R.id.list_view, "/lesson/index", null},
                {RecommendEduFragment.class, R.id.list_view, "/index/lists", null}};
        for (Object[] p : pages) {
            View page = Edu.page(main, (Class<? extends Fragment>) p[0]);
            SmartRefreshLayout r = page.findViewById(R.id.refresh_layout);
            AdapterView<?> list = page.findViewById((int) p[1]);
            if (p[3] != null) {
                Backend.broken((String) p[2], 0, () -> Edu.more(r));
                assertFalse(r.isLoading());
                list.setSelection(4);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                int first = list.getFirstVisiblePosition();
                Edu.more(r);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                assertEquals(12, list.getAdapter().getCount());
                if (list instanceof ListView) assertEquals(first, list.getFirstVisiblePosition()); // not back at the top
                Backend.click(page.findViewById(R.id.button2));
                list = page.findViewById(R.id.list_view);
            }
            Backend.broken(p[3] != null ? (String) p[3] : (String) p[2], 0, () -> Edu.pull(r));
            assertFalse(r.isRefreshing());
            Edu.told(list);
        }
    }

    /** A course page left before the backend answers takes no answer. */
    @Test
    public void leftCoursePagesTakeNoAnswer() {
        for (Fragment f : new Fragment[]{new RecommendEduFragment(), new FineCourseFragment()}) {
            FragmentManager fm = Backend.open(SearchEduActivity.class).getSupportFragmentManager();
            fm.beginTransaction().add(android.R.id.content, f).commitNow();
            fm.beginTransaction().remove(f).commitNow();
            Backend.settle(); // the answer comes to a removed page
        }
    }
}
