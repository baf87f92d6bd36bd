/*
 * Hosts the app's five bottom tabs as fragments in one frame layout. Each fragment is created on
 * first selection and later hidden or shown rather than replaced, so it keeps its state. onCreate
 * binds views, handles an ad link from the intent, selects the news tab, and starts two requests:
 * one fills the right-hand filter drawer with city and district grids, the other checks for a
 * newer version and may show an update dialog. The drawer is locked closed and opened from the
 * shop fragment's callback; its confirm button sends the chosen area and price range back to that
 * fragment. Flags that noSelected clears on every tab change detect a repeated tap on the news or
 * live tab.
 */
package com.zenrofen.birdnews.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.edu.EduFragment;
import com.zenrofen.birdnews.live.LiveFragment2;
import com.zenrofen.birdnews.live.oldlive.LiveFragment;
import com.zenrofen.birdnews.main.update.NotificationUpdateActivity;
import com.zenrofen.birdnews.main.update.UpdateResponse;
import com.zenrofen.birdnews.news.NewsFragment;
import com.zenrofen.birdnews.shop.ShopFragment;
import com.zenrofen.birdnews.shop.bean.CultureAreaBean;
import com.zenrofen.birdnews.shop.culture.CultureAreaGridAdapter;
import com.zenrofen.birdnews.shop.culture.CultureCityGridAdapter;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.UserActivity;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.DragView;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.SharePopWindow;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.video.VideoFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, WbShareCallback {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tab_news)
    RadioButton tabNews;
    @BindView(R.id.tab_edu)
    RadioButton tabEdu;
    @BindView(R.id.tab_shop)
    RadioButton tabShop;
    @BindView(R.id.tab_live)
    RadioButton tabLive;
    @BindView(R.id.tab_video)
    RadioButton tabVideo;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.right_drawer)
    RelativeLayout mRightDrawer;
    @BindView(R.id.drag_view)
    DragView dragView;
    @BindView(R.id.gv_city)
    GridView mCityGv;
    @BindView(R.id.gv_area)
    GridView mAreaGv;
    @BindView(R.id.edit_min_price)
    EditText mMinPriceEdit;
    @BindView(R.id.edit_max_price)
    EditText mMaxPriceEdit;

    /**
     * Districts of the currently chosen city. The city grid click reassigns it and the district
     * grid click indexes into it, so district positions refer to the list the district grid was
     * last given.
     */
    private List<CultureAreaBean.ChildBean> child;
    /**
     * Old live list, shown whenever the live tab is selected; switchLiveHome toggles between it
     * and liveHomeFragment.
     */
    private LiveFragment liveFragment;
    /**
     * Created by the first repeated tap on the live tab. onCheckedChanged never shows it; only
     * hideAllFragment and switchLiveHome touch it.
     */
    private LiveFragment2 liveHomeFragment;
    private NewsFragment newsFragment;
    private EduFragment eduFragment;
    private ShopFragment shopFragment;
    private VideoFragment videoFragment;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always only warns.
     */
    private long exitTime;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together in initPermission under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_SETTINGS"};
    private MyApplication app;
    /**
     * Set to 1 by the news tab's click listener and reset to 0 by noSelected on any tab change. A
     * click therefore refreshes only if the previous news click had no tab change after it.
     */
    private int newsSelect;
    /**
     * Same scheme as newsSelect, for the live tab, triggering switchLiveHome instead of a refresh.
     */
    private int liveSelect;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        app = (MyApplication) getApplication();
        //广告点击
        String ad_link = getIntent().getStringExtra("ad_link");
        if (ad_link != null && !ad_link.equals("")) {
            AdUtils adUtils = new AdUtils(this, ad_link);
            adUtils.onAdClick();
        }

        radioGroup.setOnCheckedChangeListener(this);
        // Checking the news tab fires onCheckedChanged, which creates and adds newsFragment. It
        // therefore exists before the news click listener can call clickRefresh.
        radioGroup.check(R.id.tab_news);

        initImageLoader();

        //判断头像
        if (UserUtils.getHeadImg(this).equals("")) {
            dragView.setImageResource(R.drawable.ic_user);
        } else {
            dragView.setImageUrl(UserUtils.getHeadImg(this));
        }
        //点击头像跳转
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否登录
                if (UserUtils.isLogin(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, UserActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });

        //再次点击新闻标签时刷新新闻列表
        tabNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsSelect == 1) {
                    newsFragment.clickRefresh();
                }
                newsSelect = 1;
            }
        });

        //再次点击直播标签时在直播列表与新版直播首页间切换
        tabLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveSelect == 1) {
                    switchLiveHome();
                }
                liveSelect = 1;
            }
        });

        getNewVersion();

        // Locked closed so the filter drawer cannot be swiped open. openDrawer in the shop
        // fragment's screen callback can still open it programmatically.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getCityArea();
    }

    /**
     * 地区，书店
     */
    private List<CultureAreaBean> cultureAreaBeanList = new ArrayList<>();
    /**
     * Id sent to the shop fragment on confirm. It holds the chosen city's id and is replaced by a
     * district's id when a district is tapped; it starts as the first city's id.
     */
    private int area_id;

    //获取地区列表
    private void getCityArea() {
        //获取地区
        String url = "http://shop.newsapp.example/Cultural/getArea";
        // Request errors are ignored, so the grids then get no adapter and stay empty.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                // The array is parsed only when JsonUtils reports success and a non-null payload.
                if (jsonUtils.success() && jsonUtils.notNull()) {
                    JSONArray area = jsonUtils.getArray();
                    for (int i = 0; i < area.length(); i++) {
                        // An element that JSONArray.get rejects is logged and skipped, so the
                        // remaining cities still load.
                        try {
                            CultureAreaBean cultureAreaBean =
                                    new Gson().fromJson(area.get(i).toString(), CultureAreaBean.class);
                            cultureAreaBeanList.add(cultureAreaBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The grids are built only after the whole list is parsed.
                    initCity();
                }
            }
        });
    }

    //选择地区加载区县
    private CultureCityGridAdapter cityGridAdapter;
    private CultureAreaGridAdapter areaGridAdapter;

    //初始化导航栏地区和区县
    private void initCity() {
        //初始化数据
        cultureAreaBeanList.get(0).setSelect(true);
        area_id = cultureAreaBeanList.get(0).getId();
        cityGridAdapter = new CultureCityGridAdapter(cultureAreaBeanList, this);
        mCityGv.setAdapter(cityGridAdapter);

        child = cultureAreaBeanList.get(0).get_child();
        areaGridAdapter = new CultureAreaGridAdapter(child, this);
        mAreaGv.setAdapter(areaGridAdapter);

        mCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every city flag is cleared before the tapped one is set, so exactly one city
                // shows as selected.
                for (int i = 0; i < cultureAreaBeanList.size(); i++) {
                    cultureAreaBeanList.get(i).setSelect(false);
                }
                area_id = cultureAreaBeanList.get(position).getId();
                cultureAreaBeanList.get(position).setSelect(true);
                cityGridAdapter.notifyDataSetChanged();

                child = cultureAreaBeanList.get(position).get_child();
                // A city without districts hides the district grid instead of showing an empty
                // one; area_id then stays the city id.
                if (child != null && child.size() > 0) {
                    for (int i = 0; i < child.size(); i++) {
                        child.get(i).setSelect(false);
                    }
                    mAreaGv.setVisibility(View.VISIBLE);
                    // A new adapter is built because child now refers to another city's list,
                    // while the old adapter was built on the previous one.
                    mAreaGv.setAdapter(areaGridAdapter = new CultureAreaGridAdapter(child, MainActivity.this));
                } else {
                    mAreaGv.setVisibility(View.GONE);
                }
            }
        });
        mAreaGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a district narrows area_id from the city's id to that district's id. For
                // example, choosing city 3 sets area_id to 3, and then tapping its district 31
                // sets it to 31.
                for (int i = 0; i < child.size(); i++) {
                    child.get(i).setSelect(false);
                }
                area_id = child.get(position).getId();
                child.get(position).setSelect(true);
                areaGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Raw text of the price boxes, possibly empty, passed on without parsing.
     */
    private String minPrice = "";
    private String maxPrice = "";

    @OnClick(R.id.confirm)
    public void onCulture(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                //价格筛选
                minPrice = mMinPriceEdit.getText().toString();
                if (minPrice == null) {
                    minPrice = "";
                }
                maxPrice = mMaxPriceEdit.getText().toString();
                if (maxPrice == null) {
                    maxPrice = "";
                }
                shopFragment.setCultureSelect(area_id, minPrice, maxPrice);
                mDrawer.closeDrawer(mRightDrawer);
                break;
            default:
                break;
        }
    }

    /**
     * Every tab change first clears selection state and hides all fragments, then adds the target
     * on its first visit or shows it afterwards, all in one transaction committed at the end.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        noSelected();
        hideAllFragment(transaction);
        switch (id) {
            case R.id.tab_news:
                tabNews.setSelected(true);
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    transaction.add(R.id.frame_layout, newsFragment);
                } else {
                    transaction.show(newsFragment);
                }
                break;
            case R.id.tab_edu:
                tabEdu.setSelected(true);
                if (eduFragment == null) {
                    eduFragment = new EduFragment();
                    transaction.add(R.id.frame_layout, eduFragment);
                } else {
                    transaction.show(eduFragment);
                }
                break;
            case R.id.tab_shop:
                tabShop.setSelected(true);
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.add(R.id.frame_layout, shopFragment);
                    // The listener is attached once, when the fragment is created; it opens the
                    // locked filter drawer.
                    shopFragment.onScreen(new ShopFragment.OnScreenListener() {
                        @Override
                        public void screen() {
                            mDrawer.openDrawer(mRightDrawer);
                        }
                    });
                } else {
                    transaction.show(shopFragment);
                }
                break;
            case R.id.tab_live:
                // Returning to the live tab always shows the old list, because hideAllFragment
                // also hides liveHomeFragment.
                tabLive.setSelected(true);
                if (liveFragment == null) {
                    liveFragment = new LiveFragment();
                    transaction.add(R.id.frame_layout, liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                break;
            case R.id.tab_video:
                tabVideo.setSelected(true);
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    transaction.add(R.id.frame_layout, videoFragment);

                    // The share link is built when share fires, so it uses Constant.share_movie_id
                    // as set at that moment. The popup is anchored to the bottom of the root
                    // layout.
                    videoFragment.onShare(new VideoFragment.OnShareListener() {
                        @Override
                        public void share(String movie_title, String movie_desc) {
                            SharePopWindow sharePopWindow = new SharePopWindow(MainActivity.this,
                                    "http://img.newsapp.example/app/share.html?id=" + Constant.share_movie_id,
                                    movie_title, movie_desc);
                            sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
                        }
                    });
                } else {
                    transaction.show(videoFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /***
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (eduFragment != null) {
            transaction.hide(eduFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (liveHomeFragment != null) {
            transaction.hide(liveHomeFragment);
        }
    }

    /**
     * Clears the highlight on all five tabs and resets both repeated-tap flags, so a tap after a
     * tab change counts as a first tap.
     */
    private void noSelected() {
        tabNews.setSelected(false);
        tabEdu.setSelected(false);
        tabShop.setSelected(false);
        tabLive.setSelected(false);
        tabVideo.setSelected(false);
        newsSelect = 0;
        liveSelect = 0;
    }

    /**
     * 直播列表 <-> 新版直播首页 (liveHomeFragment)
     */
    private void switchLiveHome() {
        boolean toHome = liveHomeFragment == null || liveHomeFragment.isHidden();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (!toHome) {
            transaction.show(liveFragment);
        } else if (liveHomeFragment == null) {
            liveHomeFragment = new LiveFragment2();
            transaction.add(R.id.frame_layout, liveHomeFragment);
        } else {
            transaction.show(liveHomeFragment);
        }
        transaction.commit();
    }

    /**
     * 获取新版本信息
     */
    private void getNewVersion() {
        String url = "http://user.newsapp.example/index/init";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject dataObject = new JSONObject(response).getJSONObject("data");
                    setUpdate(dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 版本更新
     */
    private void setUpdate(JSONObject obj) {
        UpdateResponse updateResponse = new Gson().fromJson(obj.toString(), UpdateResponse.class);
        int is_update = updateResponse.getIs_update();
        String apk_url = updateResponse.getApk_url();
        String version_code = updateResponse.getVersion_code();
        String upgrade_point = updateResponse.getUpgrade_point();

        int version = updateResponse.getVersion();
        int versionCode = getVersionCode(MainActivity.this);

        if (version > versionCode || (version == -1)) {
            //不强制更新
            if (is_update == 1) {
                // Storage permissions are requested before the dialog is shown.
                initPermission();
                showUpdateDialog(false, apk_url, version_code, upgrade_point, is_update);

            }
            //强制更新
            else if (is_update == 2) {
                initPermission();
                showUpdateDialog(true, apk_url, version_code, upgrade_point, is_update);
            }

        }
    }

    /**
     * 是否显示更新版本的Dialog
     *
     * @param isForced      是否点击屏幕外部时不消失
     */
    private void showUpdateDialog(boolean isForced, final String apk_url, final String version_code, String upgrade_point, final int is_update) {

        View viewUpdate = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_update, null);
        RelativeLayout updateRelativeLayout = viewUpdate.findViewById(R.id.dialog_view);
        ImageView close = viewUpdate.findViewById(R.id.close);
        TextView version_name = viewUpdate.findViewById(R.id.version_name);
        TextView updateTips = viewUpdate.findViewById(R.id.update_tips);
        TextView update = viewUpdate.findViewById(R.id.update);

        version_name.setText("V" + version_code);
        updateTips.setText(upgrade_point);
        final Dialog updateDialog = new Dialog(MainActivity.this, R.style.loading_dialog2);
        //点击屏幕外部时是否消失（强制是否更新的Dialog：否；不强制更新Dialog：是）
        if(isForced){
            updateDialog.setCancelable(false);
        }else{
            updateDialog.setCancelable(true);
            close.setVisibility(View.VISIBLE);
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the application as downloading and passes the URL, version and is_update
                // to the update screen; the dialog itself is not dismissed here.
                app.setDownload(true);
                Intent intent = new Intent(MainActivity.this, NotificationUpdateActivity.class);
                intent.putExtra("apk_url", apk_url);
                intent.putExtra("version_code", version_code);
                intent.putExtra("is_update", is_update);
                startActivity(intent);

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        updateDialog.setContentView(updateRelativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        updateDialog.show();

    }

    private void initPermission() {
        // Only WRITE_SETTINGS is checked; if it is not granted, all three entries of
        // PERMISSIONS_STORAGE are requested at once.
        int permission = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_SETTINGS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * 获取手机版本号
     */
    private int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo("com.zenrofen.birdnews", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //初始化加载图片配置
    private void initImageLoader() {
        // Configures the global ImageLoader singleton with default settings on each onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(app, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(app, "取消分享", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
