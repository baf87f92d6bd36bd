/*
 * Lists discount goods in a grid for one of three list types taken from the "type" intent extra.
 * Type 0 first loads a list of timed slots, shows them as tabs and then fetches goods for the
 * selected slot, while types 1 and 2 request a paged list at once. Every list answer goes through
 * initResponse or onListError, which share the paging state (page, goodsList) and close the
 * refresh, load-more and loading indicators. For type 0, one background thread posts a message
 * each second to mHandler, which counts expendLong down toward the start or end of the selected
 * slot and shows it.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.KillGoodsGridAdapter;
import com.zenrofen.birdnews.shop.bean.GoodsBean;
import com.zenrofen.birdnews.shop.bean.SecKillTimeBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondKillActivity extends AppCompatActivity implements OnLoadmoreListener, OnRefreshListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.end_time_lay)
    LinearLayout endTimeLay;
    @BindView(R.id.end_time)
    TextView endTimeTv;
    @BindView(R.id.end_time_tip)
    TextView endTimeTip;
    @BindView(R.id.no_result)
    ImageView no_result;


    /**
     * 1-based page number sent with each list request. Refresh and tab changes set it back to 1,
     * load-more raises it before the request, and onListError lowers it again.
     */
    private int page = 1;
    /**
     * Goods from all pages loaded so far. The grid adapter is built over this same list, so
     * clearing it and notifying the adapter empties the grid.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();
    private MyToast myToast;
    /**
     * List type from the intent, 0 when the extra is missing. A value other than 0, 1 or 2 sends
     * no request and sets no title.
     */
    private int type;
    /**
     * Slots from the time list. initTimeTabLayout stores a status on each one (0 not started, 1
     * running, 2 ended), and setTime reads it later.
     */
    private List<SecKillTimeBean.DataBean> timeData;
    /**
     * Passed to each new grid adapter. setTime makes it true only for a running slot; for types 1
     * and 2 it stays true.
     */
    private boolean isAvailable = true;
    /**
     * Formatted start hours of the slot tabs, in tab order, used only to estimate the tab strip's
     * scroll offset.
     */
    private List<String> tabArr = new ArrayList<>();
    /**
     * Id of the selected slot, sent as t_id by getSecKillGoods.
     */
    private int timeId;
    /**
     * Remaining countdown in milliseconds, as the handler treats it: set by initTimeRun and
     * lowered by 1000 on each tick.
     */
    private Long expendLong;
    /**
     * Becomes true when the ticker thread starts. After that, initTimeRun only resets expendLong
     * for the ticker already running.
     */
    private boolean isHandlerRun;
    /**
     * Index of the last slot found running while the tabs are built; it stays 0 when no slot is
     * running.
     */
    private int onSecPosition;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // The loading dialog stays up until the first list answer or failure comes back.
        dialog.show();
        type = getIntent().getIntExtra("type", 0);
        initType();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

    }

    /**
     * Starts the first load for the list type. Type 0 sets no title here, and its goods can only
     * be requested once the slots have arrived.
     */
    private void initType() {
        if (type == 0) {
            getSecKillTime();
        } else if (type == 1) {
            titleTv.setText("抢购");
            getSpreeList();
        } else if (type == 2) {
            titleTv.setText("团购");
            getGroupList();
        }
    }

    /**
     * Fetches the slot list. When there are slots, it shows the tab and countdown rows and builds
     * the tabs, which leads to the first goods request. An empty list shows the empty image, and
     * an empty list, a failed answer or a network error closes only the dialog.
     */
    private void getSecKillTime() {

        OkHttpUtils.get()
                .url("http://shop2.news-app.example/seckill/timeList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // The body is read twice: JsonUtils checks for success, then Gson maps
                            // the whole body onto SecKillTimeBean.
                            SecKillTimeBean timeBean = new Gson().fromJson(response, SecKillTimeBean.class);
                            timeData = timeBean.getData();
                            if (timeData.size() > 0) {
                                mTabLayout.setVisibility(View.VISIBLE);
                                endTimeLay.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                initTimeTabLayout();
                            } else {
                                no_result.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }

                    }
                });

    }

    /**
     * Builds one custom tab per slot and classifies each slot against the current time. It then
     * selects the running slot (or the first one), starts its countdown, scrolls the strip to it
     * and makes sure one goods request is sent.
     */
    private void initTimeTabLayout() {
        for (int i = 0; i < timeData.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setCustomView(R.layout.item_tablayout_seckill_time));
            TextView title = tab.getCustomView().findViewById(R.id.title);
            TextView status = tab.getCustomView().findViewById(R.id.status);
            int start_time = timeData.get(i).getStart_time();
            String startTimeStr = TimeUtils.timeToHour(start_time);
            tabArr.add(startTimeStr);
            title.setText(startTimeStr);
            int end_time = timeData.get(i).getEnd_time();
            long timeStamp = System.currentTimeMillis() / 1000;
            // Current Unix time in seconds, turned into an int through its decimal string so that
            // it compares with the int slot times.
            int time = Integer.parseInt("" + timeStamp);
            // The first check that passes decides the status: the start-time check gives 0,
            // otherwise the end-time check gives 1, otherwise 2.
            if (TimeUtils.timeCompare(start_time, time)) {
                status.setText("未开始");
                timeData.get(i).setStartOrEnd(0);
            } else if (TimeUtils.timeCompare(end_time, time)) {
                status.setText("秒杀中");
                timeData.get(i).setStartOrEnd(1);
                // If several slots count as running, the last one wins.
                onSecPosition = i;
            } else {
                status.setText("已结束");
                timeData.get(i).setStartOrEnd(2);
            }
            // Tab 0 gets the selected style by hand because the listener is only added after the
            // loop. If another tab is selected below, onTabUnselected restores tab 0's normal
            // style.
            if (i == 0) {
                title.setTextColor(getResources().getColor(R.color.orange));
                TextPaint textPaint = title.getPaint();
                textPaint.setFakeBoldText(true);

            }



        }
        mTabLayout.addOnTabSelectedListener(this);
        // The first added tab is already selected, so this fires onTabSelected only when
        // onSecPosition is not 0. That callback runs setTime and requests goods itself.
        mTabLayout.getTabAt(onSecPosition).select();
        setTime(onSecPosition);

        // Selects the same tab again, which only reaches the empty onTabReselected, and scrolls
        // the strip toward it.
        recomputeTlOffset(onSecPosition);
        timeId = timeData.get(onSecPosition).getId();
        // Selecting a tab other than 0 above already loaded its goods through onTabSelected.
        if (onSecPosition == 0) {
            getSecKillGoods();
        }

    }

    /**
     * Requests one page of goods for slot timeId, using the values of timeId and page at call
     * time.
     */
    private void getSecKillGoods() {

        OkHttpUtils.get()
                .url("http://shop2.news-app.example/seckill/lists")
                .addParams("t_id", "" + timeId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onListError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        initResponse(response);
                    }
                });

    }

    /**
     * Requests one page of the type 1 list. It has no slot id, only the page.
     */
    private void getSpreeList() {
        OkHttpUtils.get()
                .url("http://shop2.news-app.example/spree/lists")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onListError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        initResponse(response);
                    }
                });
    }

    /**
     * Requests one page of the type 2 list in the same way as getSpreeList.
     */
    private void getGroupList() {
        OkHttpUtils.get()
                .url("http://shop2.news-app.example/group/lists")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                        onListError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        initResponse(response);
                    }
                });
    }

    /**
     * Shared by all three list types. It appends data.goods_lists to goodsList and shows it in the
     * grid. An empty first page shows the empty image; an empty later page keeps the grid as it
     * is. The refresh and load-more indicators and the dialog are finished whether or not the
     * response succeeded.
     */
    private void initResponse(String response) {
        JsonUtils jsonUtils = new JsonUtils(response, true);
        if (jsonUtils.success()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONArray jsonArray = dataObj.getJSONArray("goods_lists");
                if (jsonArray.length() > 0) {
                    no_result.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is turned back into a JSON string and mapped on its
                        // own to a GoodsBean.
                        GoodsBean goodsBean = new Gson().fromJson(jsonArray.get(i).toString(), GoodsBean.class);
                        goodsList.add(goodsBean);
                    }
                    setAdapter();
                } else {
                    if (page == 1) {
                        gridView.setVisibility(View.GONE);
                        no_result.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        dialog.dismiss();

    }

    /**
     * A failed list request closes what initResponse closes and takes back the page that
     * load-more added.
     */
    private void onListError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        dialog.dismiss();
        if (page > 1) page--;
    }

    private void setAdapter() {
        // A first page builds a new adapter over the list; a later page only tells the grid's
        // adapter that the accumulated list grew, so the grid keeps its place.
        if (page == 1 || gridView.getAdapter() == null) {
            // The adapter keeps the isAvailable value from when it was built; later pages reuse it
            // through notifyDataSetChanged.
            KillGoodsGridAdapter adapter = new KillGoodsGridAdapter(this, goodsList, isAvailable);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        } else {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
        dialog.dismiss();
    }


    /**
     * Opens the detail web screen for the tapped goods id. Position indexes goodsList directly
     * because the adapter is built over that list. The title depends on type and stays null for
     * any other type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopWebActivity.class);
        intent.putExtra("id", goodsList.get(position).getId());
        String title = null;
        if (type == 0) {
            title = "秒杀详情";
        } else if (type == 1) {
            title = "抢购详情";
        } else if (type == 2) {
            title = "团购详情";
        }
        intent.putExtra("title", title);
        startActivity(intent);

    }

    public void back(View v) {
        finish();
    }

    /**
     * Styles the chosen tab, updates the countdown and availability for its slot, then resets
     * paging and empties the grid before requesting that slot's goods.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        TextView title = tab.getCustomView().findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.orange));
        TextPaint tp = title.getPaint();
        tp.setFakeBoldText(true);

        int i = tab.getPosition();
        // setTime returns its argument, so position equals i.
        int position = setTime(i);

        timeId = timeData.get(position).getId();
        page = 1;
        goodsList.clear();
        // Notifying here makes the grid show the cleared list while the new request is running.
        if (gridView.getAdapter() != null) ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        getSecKillGoods();
    }

    /**
     * Uses the status stored when the tabs were built and recomputes only the remaining time. A
     * not-started slot counts down to its start, and a running slot counts down to its end. An
     * ended slot hides the countdown row and does not reset expendLong.
     */
    private int setTime(int i) {
        int startOrEnd = timeData.get(i).getStartOrEnd();
        int start_time = timeData.get(i).getStart_time();
        int end_time = timeData.get(i).getEnd_time();
        long timeStamp = System.currentTimeMillis() / 1000;
        int current_time = Integer.parseInt("" + timeStamp);
        if (startOrEnd == 0) {
            isAvailable = false;
            endTimeLay.setVisibility(View.VISIBLE);
            endTimeTip.setText("距开始");

            initTimeRun(current_time, start_time);

        } else if (startOrEnd == 1) {
            isAvailable = true;
            endTimeLay.setVisibility(View.VISIBLE);
            endTimeTip.setText("距结束");

            initTimeRun(current_time, end_time);
        } else if (startOrEnd == 2) {
            isAvailable = false;
            endTimeLay.setVisibility(View.GONE);
            endTimeTip.setText("已结束");

        }
        // Returns the index unchanged; onTabSelected uses it to pick the slot.
        return i;
    }

    /**
     * Starts at most one ticker thread, which ends when the screen finishes. Later calls only
     * reset expendLong, which the running thread keeps counting down by posting one message per
     * second.
     */
    private void initTimeRun(int current_time, int end_time) {

        // Reset before the check below, so an already running ticker picks up the new target on
        // its next tick.
        expendLong = TimeUtils.getExpendLong(current_time, end_time);

        if (!isHandlerRun) {
            isHandlerRun = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // isFinishing is checked once per second, so the thread ends within about a
                    // second after the screen starts finishing.
                    for (; !isFinishing(); ) {
                        try {
                            // It sleeps first, so the first tick arrives one second after the
                            // start. An interrupt is only printed, and the loop goes on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 1000;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1000:
                    isHandlerRun = true;
                    // Runs on the main thread, because the handler was created while the activity
                    // was being constructed.
                    // The countdown stops at zero.
                    expendLong = Math.max(expendLong - 1000, 0);
                    // Formats the remaining milliseconds as a time of day in GMT, which gives the
                    // span's hours, minutes and seconds. For example, 3,725,000 ms shows as
                    // 01:02:05. Because HH is the hour of the day, spans of 24 hours or more show
                    // only the hours beyond whole days.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String hms = formatter.format(expendLong);
                    endTimeTv.setText(hms);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Gives the tab that lost selection the gray, normal-weight title again.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView title = tab.getCustomView().findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.black_66));
        TextPaint textPaint = title.getPaint();
        textPaint.setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Reloads page 1 of the current list. For type 0 it reloads the goods of the current slot but
     * not the slot list itself.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        goodsList.clear();
        if (gridView.getAdapter() != null) ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        if (type == 0) {
            getSecKillGoods();
        } else if (type == 1) {
            getSpreeList();
        } else if (type == 2) {
            getGroupList();
        }

    }

    /**
     * Raises the page before the request; if the request fails, onListError takes it back.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page = page + 1;
        if (type == 0) {
            getSecKillGoods();
        } else if (type == 1) {
            getSpreeList();
        } else if (type == 2) {
            getGroupList();
        }

    }

    private void recomputeTlOffset(final int index) {
        if (mTabLayout.getTabAt(index) != null) {
            mTabLayout.getTabAt(index).select();
        }
        // Converts the dp estimate to pixels. For example, at index 2 with two preceding titles of
        // 5 characters each, the estimate is 10*14 + 2*12 = 164 dp, or 328 px at density 2.
        final int width = (int) (getTabLayoutOffsetWidth(index) * getResources().getDisplayMetrics().density);
        // The scroll is posted so that it runs after the newly added tabs have been laid out.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.smoothScrollTo(width, 0);
            }
        });
    }

    // Estimated scroll offset in dp: 14 per title character plus 12 per preceding tab
    private int getTabLayoutOffsetWidth(int index) {
        String str = "";
        for (int i = 0; i < index; i++) {
            str =str + tabArr.get(i);
        }
        return str.length() * 14 + index * 12;
    }
}
