package com.zenrofen.birdnews.utils.CycleFragmentPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import com.zenrofen.birdnews.utils.CycleViewPager.CycleViewPager;

import java.util.List;

/**
 * Carousel of fragments, with the looping, wheel and dots of CycleViewPager.
 */
public class CycleFragmentPager extends CycleViewPager
{
    private List<Fragment> fragments;

    public void setData(List<Fragment> fragments)
    {
        this.fragments = fragments;
        setPages(fragments.size());
    }

    @Override
    protected PagerAdapter createAdapter()
    {
        final List<Fragment> items = fragments;
        // Pages of earlier data, or kept while the view was gone, leave first; the new adapter
        // adds its own.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments())
        {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        return new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return items.get(position);
            }

            @Override
            public int getCount()
            {
                return items.size();
            }
        };
    }
}
