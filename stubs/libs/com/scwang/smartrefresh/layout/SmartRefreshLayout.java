// Small working replacement for SmartRefreshLayout 1.0.x: a layout holding its content, with a
// header shown while refreshing and a footer shown while loading more. A refresh starts from
// autoRefresh() or a downward drag at the top of the content; a load-more from autoLoadmore() or
// an upward drag at the bottom. finishRefresh()/finishLoadmore() end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Differs from the library's layout in how a pull works: nothing follows the finger during a drag,
 * and there is no spring-back or animation. A refresh or load-more starts only when the drag is
 * released, and the header or footer then simply appears at full height.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View header;
    private final View footer;
    private final int touchSlop;
    private int state = IDLE;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer come only from the static creators or the classic defaults. A child
        // declared in XML that implements RefreshHeader is not picked up as the header, unlike in
        // the library; here it would count as content.
        header = headerCreater != null ? headerCreater.createRefreshHeader(context, this).getView() : new ClassicsHeader(context);
        footer = footerCreater != null ? footerCreater.createRefreshFooter(context, this).getView() : new ClassicsFooter(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header);
        addView(footer);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay (ms); false when refresh is off or one is already running. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state != IDLE) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(REFRESHING);
            }
        }, delayed);
        return true;
    }

    public boolean autoLoadmore() {
        return autoLoadmore(0);
    }

    /** Starts a load-more after the delay (ms); false when load-more is off or one is already running. */
    public boolean autoLoadmore(int delayed) {
        if (!enableLoadmore || state != IDLE) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(LOADING);
            }
        }, delayed);
        return true;
    }

    private void start(int newState) {
        if (state != IDLE) {
            return;
        }
        setState(newState);
        if (newState == REFRESHING && refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (newState == LOADING && loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            // The state goes back to idle and the header is hidden at once, with no closing
            // animation or hold time as in the library.
            setState(IDLE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            setState(IDLE);
        }
        return this;
    }

    private void setState(int newState) {
        state = newState;
        header.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        footer.setVisibility(state == LOADING ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer) {
                child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The content is pushed down by the header while refreshing and up by the footer while loading,
     * by translation: it is not laid out again, so a list a screen empties before reloading page 1
     * is not laid out before its adapter is notified.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        int offset = 0;
        if (state == REFRESHING) {
            offset = header.getMeasuredHeight();
            header.layout(0, 0, width, offset);
        } else if (state == LOADING) {
            offset = -footer.getMeasuredHeight();
            footer.layout(0, height + offset, width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.getVisibility() != GONE) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                child.setTranslationY(offset);
            }
        }
    }

    private boolean contentBlocked() {
        return (state == REFRESHING && disableContentWhenRefresh) || (state == LOADING && disableContentWhenLoading);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** Follows a drag; true once it is a pull down at the top or a pull up at the bottom. */
    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && !dragging) {
            float dy = event.getY() - downY;
            View content = content();
            // Any drag past the touch slop counts. The library instead needs the pull to go beyond
            // the header's or footer's height before a release starts anything.
            dragging = (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1)))
                    || (dy < -touchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1)));
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return contentBlocked() || track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentBlocked()) {
            return true;
        }
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            if (event.getY() > downY) {
                autoRefresh();
            } else {
                autoLoadmore();
            }
        }
        return true;
    }
}
