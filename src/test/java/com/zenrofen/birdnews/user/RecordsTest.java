/*
 * Checks the record screens reached from the user centre: points, balance, investments, courses,
 * reading, tests, study videos, bought news packages, partners and commission. Each test seeds the
 * signed-in user's stored logs, lists or paid orders, opens the screen the way the centre does
 * through fromCentre, and reads what it shows. entry builds a log record, bought makes a paid
 * order, and tap presses a view found by its label; RecordsShareTest uses fromCentre and tap as
 * well. The last four tests check the rules all record lists share: empty lists, paging in tens
 * with refresh starting over, a signed-out user, and failing or refused loads closing their
 * spinners and dialogs.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.news.DesignNewsListActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.zenrofen.birdnews.Backend.click;
import static com.zenrofen.birdnews.Backend.open;
import static com.zenrofen.birdnews.Backend.screen;
import static com.zenrofen.birdnews.user.AccountSignInTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's records reached from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** Opens the user centre, taps the section (0: none) and the row, and opens the screen it starts. */
    static <T extends Activity> T fromCentre(int section, int row, Class<T> screen) {
        UserActivity centre = open(UserActivity.class);
        // Some rows sit under a section, which must be tapped before its row; 0 means the row sits
        // on the centre itself.
        if (section != 0) click(centre, section);
        click(centre, row);
        Intent next = Backend.started(centre);
        // The started intent is checked for the expected class, then opened as is, so the screen
        // gets the exact extras the centre set.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Taps the view showing this label. */
    static void tap(Activity a, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so
        // another visible text containing the label makes the count 2 and fails.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        click(found.get(0));
    }

    /** An entry of a points / balance / commission log as the backend keeps it. */
    static JsonObject entry(String title, String key, String amount, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        // The amount's key differs by log: points and balance entries use "change", commission
        // entries use "money".
        o.addProperty(key, amount);
        o.addProperty("time", time);
        return o;
    }

    /** A paid order, as only a test may make one. */
    private static void bought(Store.User u, int type, int item) {
        // Marking paid on the store is the only way an order gets paid here; every such order
        // costs 1.00.
        Backend.store().newOrder(u.id, type, item, "1.00").paid = true;
    }

    private static boolean empty(Activity a) {
        return a.findViewById(R.id.no_result).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pointsHistoryShowsEarnedAndSpentTabs() {
        Store.User u = Backend.signIn("13813000101");
        u.points = 120;
        u.list("points_log").add(entry("Welcome gift", "change", "150", 1718841600));
        u.list("points_log").add(entry("订单抵扣", "change", "-30", 1718928000));
        ScoreActivity a = fromCentre(0, R.id.btn_score, ScoreActivity.class);
        String shown = screen(a);
        // Earned points show as "+150积分", and the spent entry stays off this tab; "120\n" matches
        // the balance as a whole line, not inside another number.
        assertTrue(shown, shown.contains("120\n") && shown.contains("[list: 1 rows]") && shown.contains("Welcome gift")
                && shown.contains("+150积分") && !shown.contains("订单抵扣"));

        click(a, R.id.button2);
        shown = screen(a);
        assertTrue(a.findViewById(R.id.text2).isSelected() && !a.findViewById(R.id.text1).isSelected());
        // button2 switches to the spent tab, which lists only the negative entry with its minus
        // sign.
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("订单抵扣") && shown.contains("-30积分"));
    }

    @Test
    public void balanceHistoryShowsTheMoneyAndItsChanges() {
        Store.User u = Backend.signIn("13813000102");
        u.money = new java.math.BigDecimal("80.50");
        u.list("money_log").add(entry("Top-up", "change", "100.00", 1718841600));
        u.list("money_log").add(entry("余额支付", "change", "-19.50", 1718928000));
        FinanceActivity a = fromCentre(0, R.id.finance_lay, FinanceActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("80.50") && shown.contains("[list: 2 rows]"));
        // The later entry is listed above the earlier one, with the sign and 元 added to each
        // amount.
        assertTrue(shown, shown.indexOf("-19.50元") < shown.indexOf("+100.00元"));
    }

    @Test
    public void investmentsListThePaidProjectsAndOpenTheirDetails() {
        Store.User u = Backend.signIn("13813000103");
        bought(u, 2, 1);
        // A second, unpaid order of the same type is made to prove that only paid projects are
        // listed.
        Backend.store().newOrder(u.id, 2, 2, "500.00");
        MyInvestActivity a = fromCentre(R.id.shop_lay, R.id.my_invest, MyInvestActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("Tea garden expansion"));

        android.widget.GridView grid = a.findViewById(R.id.grid_view);
        // The grid's first child is passed as the view, so the row must already be laid out.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent details = Backend.started(a);
        assertEquals(ShopWebActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("投融资详情", details.getStringExtra("title"));
        assertEquals(1, details.getIntExtra("id", 0));
    }

    @Test
    public void coursesListTheBoughtOnesAndOpenThatCourse() {
        Store.User u = Backend.signIn("13813000104");
        bought(u, 4, 3);
        MyCourseActivity a = fromCentre(R.id.edu_lay, R.id.my_course, MyCourseActivity.class);
        String shown = screen(a);
        // Only paid course 3 is listed; tapping it passes lesson_id 3 and the course screen shows
        // that course's sections.
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("手绘插画十讲") && shown.contains("本课程"));

        android.widget.ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Backend.started(a);
        assertEquals(3, next.getIntExtra("lesson_id", 0));
        shown = screen(open(CourseDetailsActivity.class, next));
        assertTrue(shown, shown.contains("手绘插画十讲") && shown.contains("第1节 认识工具"));
    }

    @Test
    public void readingListShowsTheBooksReadLatestFirst() {
        Store.User u = Backend.signIn("13813000105");
        // Only book ids are stored; the titles come from the backend's book records, and the two
        // titles must appear in the order asserted here.
        u.list("read_books").add(2);
        u.list("read_books").add(4);
        DesignReadActivity a = fromCentre(R.id.edu_lay, R.id.read_online, DesignReadActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("[list: 2 rows]") && shown.indexOf("立体构成") < shown.indexOf("色彩构成"));
    }

    @Test
    public void testResultsShowTheScoresOfEachKind() {
        Store.User u = Backend.signIn("13813000106");
        JsonObject design = new JsonObject(), study = new JsonObject();
        design.addProperty("top_id", 2);
        design.addProperty("points", 85);
        study.addProperty("top_id", 5);
        study.addProperty("points", 70);
        u.list("exam_scores").add(design);
        u.list("exam_scores").add(study);

        String shown = screen(fromCentre(R.id.edu_lay, R.id.test_online, DesignTestActivity.class));
        // Each score record is split by its top_id between the design-test screen and the
        // study-test screen, so each shows one row with its own score.
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("设计基础测验 2") && shown.contains("我的得分：85")
                && shown.contains("答题时间：50分钟") && shown.contains("总分：100"));
        shown = screen(fromCentre(R.id.edu_lay, R.id.study_test, OnlineStudyTestActivity.class));
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("学习视频测验 5") && shown.contains("我的得分：70"));
    }

    @Test
    public void studyVideosShowTheVideosWatched() {
        Store.User u = Backend.signIn("13813000107");
        u.list("study_videos").add(3);
        String shown = screen(fromCentre(R.id.edu_lay, R.id.study_video, StudyVideoActivity.class));
        assertTrue(shown, shown.contains("光影基础") && !shown.contains("线条练习"));
    }

    @Test
    public void designNewsListTheBoughtPackagesAndOpenTheirArticles() {
        Store.User u = Backend.signIn("13813000108");
        bought(u, 3, 2);
        MyDesignNewsActivity a = fromCentre(R.id.news_lay, R.id.news_item, MyDesignNewsActivity.class);
        String shown = screen(a);
        assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains("行业数据月刊"));

        android.widget.ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Backend.started(a);
        assertEquals(2, next.getIntExtra("art_id", 0));
        shown = screen(open(DesignNewsListActivity.class, next));
        assertTrue(shown, shown.contains("五月份零售数据解读") && !shown.contains("新城区道路规划"));
    }

    @Test
    public void partnersAreTheUsersWhoRegisteredWithMyCode() {
        Store.User u = Backend.signIn("13813000109");
        // Both partners get the same reg_time, so the asserted order of their user names does not
        // come from that field.
        for (String phone : new String[]{"13813000110", "13813000111"}) {
            Store.User f = Backend.store().register(phone, "");
            f.invitedBy = u.id;
            f.extra.addProperty("reg_time", 1718841600);
        }
        String shown = screen(fromCentre(R.id.share_center, R.id.partner, FansActivity.class));
        assertTrue(shown, shown.contains("我的伙伴总数：2") && shown.indexOf("user0111") < shown.indexOf("user0110")
                && shown.contains("2024-06-20"));
    }

    @Test
    public void commissionShowsItsTotalAndEntriesAndLeadsToTheInvitation() {
        Store.User u = Backend.signIn("13813000112");
        u.list("commission_log").add(entry("Partner order", "money", "10.00", 1718841600));
        u.list("commission_log").add(entry("Partner course", "money", "5.50", 1718928000));
        CommissionActivity a = fromCentre(R.id.share_center, R.id.commission, CommissionActivity.class);
        String shown = screen(a);
        // The commission total 15.50 is the sum of the two entries, and the later entry is listed
        // first.
        assertTrue(shown, shown.contains("15.50") && shown.indexOf("+5.50元") < shown.indexOf("+10.00元"));

        tap(a, "邀请赚佣金");
        Intent show = Backend.started(a);
        assertEquals(ShowCommissionActivity.class.getName(), show.getComponent().getClassName());
        // The invitation's QR image url is built from the user's invite code.
        assertEquals("http://img2.apiserver.example/web/code/" + u.inviteCode + ".png", show.getStringExtra("code_img"));
    }

    // ---- the rules the record lists rest on

    @Test
    public void recordsWithNothingInThemShowNoResult() {
        Backend.signIn("13813000113");
        Activity[] screens = {
                fromCentre(0, R.id.btn_score, ScoreActivity.class),
                fromCentre(0, R.id.finance_lay, FinanceActivity.class),
                fromCentre(R.id.shop_lay, R.id.my_invest, MyInvestActivity.class),
                fromCentre(R.id.edu_lay, R.id.my_course, MyCourseActivity.class),
                fromCentre(R.id.edu_lay, R.id.test_online, DesignTestActivity.class),
                fromCentre(R.id.news_lay, R.id.news_item, MyDesignNewsActivity.class),
                fromCentre(R.id.share_center, R.id.partner, FansActivity.class),
                fromCentre(R.id.share_center, R.id.commission, CommissionActivity.class)};
        // All eight screens show no_result for a user with no records.
        for (Activity a : screens) assertTrue(a.getClass().getSimpleName(), empty(a));
        String shown = screen(screens[7]);
        // The commission screen still shows a total of 0.00 while empty.
        assertTrue(shown, shown.contains("0.00"));
    }

    @Test
    public void longRecordsComeInPagesAndRefreshStartsOver() {
        Store.User u = Backend.signIn("13813000114");
        for (int i = 1; i <= 12; i++) u.list("money_log").add(entry("Top-up " + i, "change", i + ".00", 1718841600 + i));
        FinanceActivity a = fromCentre(0, R.id.finance_lay, FinanceActivity.class);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        android.widget.ListView list = a.findViewById(R.id.list_view);
        // Twelve entries fill a first page of 10.
        assertEquals(10, list.getAdapter().getCount());
        // A load-more that fails inside the block must not advance the page, so the next one still
        // brings rows 11 and 12.
        Backend.broken("/user/myMoney", 0, () -> {
            refresh.autoLoadmore();
            Backend.settle();
        });
        refresh.autoLoadmore();
        Backend.settle();
        assertEquals(12, list.getAdapter().getCount());
        refresh.autoLoadmore();
        Backend.settle();
        // Loading past the end adds nothing and does not switch to the empty view.
        assertEquals(12, list.getAdapter().getCount());
        assertFalse(empty(a));
        refresh.autoRefresh();
        Backend.settle();
        // Refresh starts over at page 1 and drops the loaded pages back to 10 rows.
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void aSignedOutUserIsRefusedAndTheListStaysEmpty() {
        // User id 0 stands for signed out; the server refuses the list, which stays empty without
        // showing no_result, and its dialog is closed.
        UserUtils.setUserId(0, app());
        ScoreActivity a = open(ScoreActivity.class);
        assertEquals(0, ((android.widget.ListView) a.findViewById(R.id.list_view)).getAdapter().getCount());
        assertFalse(empty(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedOrRefusedListClosesItsDialogAndSpinnersAndEmptiesOnRefresh() {
        Store.User u = Backend.signIn("13813000115");
        u.list("points_log").add(entry("Welcome gift", "change", "150", 1718841600));
        u.list("money_log").add(entry("Top-up", "change", "100.00", 1718841600));
        u.list("commission_log").add(entry("Partner order", "money", "10.00", 1718841600));
        u.list("collect_news").add(10);
        u.list("collect_videos").add(1);
        u.list("footprints").add(1);
        // Each screen is paired with the path its list loads from; the two test screens share one
        // path.
        Object[][] screens = {{ScoreActivity.class, "/user/myIntegral"}, {FinanceActivity.class, "/user/myMoney"},
                {CommissionActivity.class, "/myfans/Commission"}, {CollectActivity.class, "/user/mycollect"},
                {CollectVideoActivity.class, "/user/my_collect"}, {MyFootActivity.class, "/user/myview"},
                {MyVideoActivity.class, "/user/my_movie"}, {MyInvestActivity.class, "/user_invest/lists"},
                {MyCourseActivity.class, "/user/my_lesson"}, {DesignReadActivity.class, "/user/read"},
                {DesignTestActivity.class, "/user/my_exam"}, {OnlineStudyTestActivity.class, "/user/my_exam"},
                {StudyVideoActivity.class, "/user/study"}, {MyDesignNewsActivity.class, "/user/my_made_news"}};
        // Each screen is opened fresh under both failure codes, so one run cannot leave state for
        // the next.
        for (Object[] s : screens) for (int code : new int[]{0, 500}) {
            Activity a = open((Class<Activity>) s[0]);
            SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
            android.widget.AdapterView<?> list = a.findViewById(a.findViewById(R.id.list_view) != null ? R.id.list_view : R.id.grid_view);
            String what = s[0] + " " + code;
            // Inside the block a refresh must end empty and idle, and a load-more must end idle
            // with the loading dialog closed.
            Backend.broken((String) s[1], code, () -> {
                refresh.autoRefresh();
                Backend.settle();
                assertFalse(what, refresh.isRefreshing());
                assertEquals(what, 0, list.getCount());
                refresh.autoLoadmore();
                Backend.settle();
                assertFalse(what, refresh.isLoading());
                assertFalse(what, ShadowDialog.getLatestDialog().isShowing());
                // These two screens load again when their tab is switched, and that load must
                // close its dialog too.
                if (a instanceof CollectActivity || a instanceof ScoreActivity) {
                    click(a, a instanceof ScoreActivity ? R.id.button2 : R.id.text3);
                    assertFalse(what, ShadowDialog.getLatestDialog().isShowing());
                }
                // Reopening while the path still fails checks the screen's first load as well.
                open((Class<Activity>) s[0]);
                assertFalse(what, ShadowDialog.getLatestDialog().isShowing());
            });
        }
    }
}
