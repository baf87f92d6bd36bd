/*
 * Fragment that builds its own layout: a full-size ViewPager with a row of dots over it. Once the
 * view exists, setPages (reached from setData or a subclass) calls show(). show() installs the
 * adapter from createAdapter(), rebuilds one dot per real page, jumps to the first real page and
 * starts the wheel. Page selection recolours the dots. A Handler posts this Runnable for each
 * wheel step; a drag or the view's destruction cancels it, and schedule() posts it again.
 */
package com.zenrofen.birdnews.utils.CycleViewPager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

/**
 * Banner carousel. In cycle mode the pages are given padded as [last, all..., first]: the padding
 * pages are swapped for the real ones when the pager stops on them, and the dots count only the
 * real pages. With the wheel on, it moves one page on every "time" ms. Argument "type" (0 edu,
 * 1 shop, 2 live) picks the colour of the current dot. Data and settings may come before the view.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener, Runnable
{
    /**
     * Picked by argument type modulo 3, so type 4 gets R.color.red, as type 1 does.
     */
    private static final int[] DOT_COLORS = {R.color.blue, R.color.red, R.color.orange};

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Handler handler;
    private int pages;
    private boolean isCycle;
    private boolean isWheel;
    private boolean indicatorCenter;
    private int time = 5000;

    private List<RoundImageView> views;
    private List<BannerBean> list;
    private ImageCycleViewListener mImageCycleViewListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setId(R.id.cycle_pager);
        // Each view starts from the data given; no saved pages come back.
        viewPager.setSaveEnabled(false);
        viewPager.addOnPageChangeListener(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        handler = new CycleViewPagerHandler(getActivity());
        placeIndicator();
        // Data set before the view existed only stored its count, so it is shown now.
        if (pages > 0)
        {
            show();
        }
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes a pending wheel step before it can reach the destroyed pager. With viewPager
        // null, setPages and schedule leave the view alone until the next onCreateView.
        handler.removeCallbacks(this);
        viewPager = null;
    }

    public void setCycle(boolean cycle)
    {
        isCycle = cycle;
    }

    public boolean isCycle()
    {
        return isCycle;
    }

    public void setData(List<RoundImageView> views, List<BannerBean> list, ImageCycleViewListener listener)
    {
        this.views = views;
        this.list = list;
        this.mImageCycleViewListener = listener;
        setPages(views.size());
    }

    public void setWheel(boolean wheel)
    {
        isWheel = wheel;
        // Before the view exists, schedule() returns at once, so the flag is only stored and
        // show() posts the step later.
        schedule();
    }

    public void setTime(int time)
    {
        this.time = time;
        schedule();
    }

    public void setIndicatorCenter()
    {
        indicatorCenter = true;
        placeIndicator();
    }

    /** Sets the page count of new data and shows it when the view exists. */
    protected void setPages(int pages)
    {
        this.pages = pages;
        if (viewPager != null)
        {
            show();
        }
    }

    /** The adapter over the current data; called when the view exists. */
    protected PagerAdapter createAdapter()
    {
        return new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
            {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position)
            {
                final RoundImageView view = views.get(position);
                // A view can have only one parent, so it is detached from any earlier container
                // before being added.
                if (view.getParent() != null)
                {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mImageCycleViewListener != null)
                        {
                            // Skips the leading padding page. With 3 banners and 5 pages, position
                            // 1 gives list.get(0), while positions 0 and 4 give -1 and 3, which
                            // are outside the list, so data is null.
                            int index = isCycle ? position - 1 : position;
                            BannerBean data = index >= 0 && index < list.size() ? list.get(index) : null;
                            mImageCycleViewListener.onImageClick(data, position, view);
                        }
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
            {
                container.removeView((View) object);
            }
        };
    }

    private void show()
    {
        viewPager.setAdapter(createAdapter());
        indicatorLayout.removeAllViews();
        // 6 dp in pixels; each dot gets half of it as side margins and the full size above and
        // below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < realCount(); i++)
        {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicatorLayout.addView(dot, params);
        }
        // In cycle mode the pager starts on page 1, the first real page, not on the padding copy
        // at 0.
        viewPager.setCurrentItem(isCycle && pages > 1 ? 1 : 0, false);
        selectDot(viewPager.getCurrentItem());
        schedule();
    }

    private int realCount()
    {
        // With 5 padded pages there are 3 dots; with 2 or fewer pages the count is used as it is.
        return isCycle && pages > 2 ? pages - 2 : pages;
    }

    /** The page showing the same as the given one, off the padding. */
    private int realPage(int position)
    {
        if (!isCycle || pages <= 2)
        {
            return position;
        }
        // Example with 5 pages [c, a, b, c, a]: position 0 maps to 3 (c), position 4 maps to 1
        // (a), and positions 1 to 3 stay.
        return position == 0 ? pages - 2 : position == pages - 1 ? 1 : position;
    }

    private void selectDot(int position)
    {
        // In the 5-page example, position 0 has realPage 3 and so lights dot 2, and position 4
        // lights dot 0.
        int current = isCycle && pages > 2 ? realPage(position) - 1 : position;
        Bundle args = getArguments();
        int type = args == null ? 0 : args.getInt("type");
        for (int i = 0; i < indicatorLayout.getChildCount(); i++)
        {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getActivity(), i == current ? DOT_COLORS[type % DOT_COLORS.length] : R.color.white));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void placeIndicator()
    {
        if (indicatorLayout != null)
        {
            ((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity =
                    Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.END);
            indicatorLayout.requestLayout();
        }
    }

    private void schedule()
    {
        if (handler == null)
        {
            return;
        }
        handler.removeCallbacks(this);
        // Any earlier post is removed first, so two steps are never pending; with a single page
        // nothing is posted.
        if (isWheel && viewPager != null && pages > 1)
        {
            handler.postDelayed(this, time);
        }
    }

    /** One wheel step. */
    @Override
    public void run()
    {
        // Normalising first keeps each step inside the padded range. From 3 (c) the pager moves to
        // 4 (padding a), and the idle swap then jumps to 1. Without cycle mode, (current + 1) %
        // pages wraps from the last page back to 0.
        int current = realPage(viewPager.getCurrentItem());
        viewPager.setCurrentItem(current, false);
        viewPager.setCurrentItem((current + 1) % pages);
        // Each step posts the next one, so the wheel keeps going until schedule finds it switched
        // off or the view gone.
        schedule();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // A drag cancels the pending step so the wheel does not move the page under the finger.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            handler.removeCallbacks(this);
        } else if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            int position = viewPager.getCurrentItem();
            // The jump waits until movement stops, so the swap from padding page to real page is
            // unanimated; schedule then restarts the full delay.
            if (realPage(position) != position)
            {
                viewPager.setCurrentItem(realPage(position), false);
            }
            schedule();
        }
    }

    public interface ImageCycleViewListener
    {
        void onImageClick(BannerBean data, int position, View imageView);
    }
}
