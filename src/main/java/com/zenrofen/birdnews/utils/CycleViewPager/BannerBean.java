package com.zenrofen.birdnews.utils.CycleViewPager;

/**
 * One banner: its image and its ad link (a JSON text read by AdUtils).
 */
public class BannerBean
{
    private String img_url;
    private String ad_link;

    public String getImg_url()
    {
        return img_url;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public String getAd_link()
    {
        return ad_link;
    }

    public void setAd_link(String ad_link)
    {
        this.ad_link = ad_link;
    }
}
