/*
 * Turns a clicked advert's link data into a screen launch. The ad_link string is parsed by Gson
 * into an AdBean, and its module, page and id strings together choose the target activity and its
 * extras. Nothing happens for an empty link, an empty id, or any module/page pair not listed. For
 * example, module "edu", page "read_lists" and id "12" start BookDetailsActivity with type 0 and
 * book_id 12.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.edu.EduWebActivity;
import com.zenrofen.birdnews.edu.bean.AdBean;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.edu.designedu.BookDetailsActivity;
import com.zenrofen.birdnews.live.oldlive.LiveDetailsActivity;
import com.zenrofen.birdnews.news.NewsWebActivity;
import com.zenrofen.birdnews.news.SpecNewsActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.video.VideoDetailsActivity;
import com.zenrofen.birdnews.video.VideoPlayActivity;

public class AdUtils
{
    private Context context;
    /**
     * A JSON string that Gson maps onto AdBean. The empty string means the advert has no target.
     */
    String ad_link;

    public AdUtils(Context context, String ad_link)
    {
        this.context = context;
        this.ad_link = ad_link;
    }

    public void onAdClick()
    {
        // equals is called on ad_link, so a null link throws here rather than being skipped.
        if (!ad_link.equals(""))
        {
            Gson gson = new Gson();
            // The result's module, page and id are each compared with equals below, so a field
            // absent from the JSON fails at its first use.
            AdBean adBean = gson.fromJson(ad_link, AdBean.class);
            String module = adBean.getModule();
            String page = adBean.getPage();
            String id = adBean.getId();

            // Most branches pass id through Integer.parseInt, so it must be a decimal int there. A
            // non-numeric id throws NumberFormatException. The "other" module is the exception:
            // there id holds a URL.
            if (!id.equals(""))
            {
                if (module.equals("zixun"))
                {
                    if (page.equals("zl_lists"))
                    {// 专辑详情
                        Intent intent = new Intent(context, SpecNewsActivity.class);
                        intent.putExtra("spec_id", Integer.parseInt(id));
                        context.startActivity(intent);
                    } else if (page.equals("art_info"))
                    {// 文章详情
                        // Article and gallery pages share NewsWebActivity and differ only in the
                        // page path. For example, id "7" gives .../info.html?id=7.
                        String url = "http://img2.news-app.example/web/news/info.html?id=" + id;
                        Intent intent = new Intent(context, NewsWebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else if (page.equals("img_info"))
                    {// 图集详情
                        String url = "http://img2.news-app.example/web/news/imginfo.html?id=" + id;
                        Intent intent = new Intent(context, NewsWebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                } else if (module.equals("edu"))
                {
                    if (page.equals("kc_lists"))
                    {// 课程详情
                        Intent intent = null;
                        // A guest is sent to LoginActivity with no course id, so after logging in
                        // the course is not reopened by this code.
                        if (UserUtils.isLogin(context))
                        {
                            intent = new Intent(context, CourseDetailsActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("lesson_id", Integer.parseInt(id));
                        } else
                        {
                            intent = new Intent(context, LoginActivity.class);
                        }
                        if (intent != null)
                        {
                            context.startActivity(intent);
                        }
                    } else if (page.equals("read_lists"))
                    {// 设计库详情
                        Intent intent = new Intent(context, BookDetailsActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("book_id", Integer.parseInt(id));
                        context.startActivity(intent);
                    } else if (page.equals("art_info"))
                    {// 教育文章详情
                        Intent intent = new Intent(context, EduWebActivity.class);
                        intent.putExtra("url", "http://edu2.news-app.example/info.html?id=" + id);
                        intent.putExtra("title", "新闻详情");
                        context.startActivity(intent);
                    }
                } else if (module.equals("video"))
                {
                    // The page keys are matched exactly as written, so the server must send this
                    // same spelling.
                    if (page.equals("viedo_info"))
                    {// 视频点播播放页面
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        // The play screen gets the id twice: as a global int in Constant.movie_id
                        // and as the int extra it reads.
                        Constant.movie_id = Integer.parseInt(id);
                        intent.putExtra("movie_id", Integer.parseInt(id));
                        context.startActivity(intent);
                    } else if (page.equals("video_lists"))
                    {// 视频点播详情
                        Intent intent = new Intent(context, VideoDetailsActivity.class);
                        intent.putExtra("movie_id", Integer.parseInt(id));
                        context.startActivity(intent);
                    }
                } else if (module.equals("store"))
                {
                    // The store pages all open ShopWebActivity with an int id. The page only
                    // chooses the title shown.
                    if (!page.equals(""))
                    {
                        Intent intent = new Intent(context, ShopWebActivity.class);
                        intent.putExtra("id", Integer.parseInt(id));

                        String title = "";
                        if (page.equals("store"))
                        {
                            title = "商品详情";
                        } else if (page.equals("spree"))
                        {
                            title = "抢购详情";
                        } else if (page.equals("skill"))
                        {
                            title = "秒杀详情";
                        } else if (page.equals("group"))
                        {
                            title = "团购详情";
                        } else if (page.equals("art_info"))
                        {
                            title = "资讯详情";
                        }

                        intent.putExtra("title", title);

                        // An unrecognised store page leaves the title empty, so the intent is
                        // built but never started.
                        if (!title.equals(""))
                        {
                            context.startActivity(intent);
                        }
                    }
                } else if (module.equals("other"))
                {
                    if (page.equals("out_url"))
                    {// 其他
                        Intent intent = new Intent(context, ShopWebActivity.class);
                        // Here id is passed unparsed as the "url" extra, not as an int "id" extra
                        // as in the store branch.
                        intent.putExtra("url", id);
                        intent.putExtra("title", "详情");
                        context.startActivity(intent);
                    }
                }
                else if (module.equals("live"))
                {
                    if (page.equals("live_info"))
                    {// 直播详情
                        // The live id must parse as an int, just as in the other numeric branches.
                        Intent intent = new Intent(context, LiveDetailsActivity.class);
                        intent.putExtra("live_id", Integer.parseInt(id));
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
