package com.zenrofen.birdnews.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data when it is shown: lazyLoad() runs each time the page becomes
 * visible (pager page selected, or shown again after hide) once its view exists, and once when the
 * view of a visible page has been created. isVisible follows the user-visible hint (true for a
 * fragment not in a pager) and the hidden state.
 */
public abstract class LazyFragment extends Fragment
{
    protected boolean isVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && getView() != null)
        {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (isVisible && getView() != null)
        {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (isVisible)
        {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
