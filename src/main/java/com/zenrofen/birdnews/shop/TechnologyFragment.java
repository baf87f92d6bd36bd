package com.zenrofen.birdnews.shop;

import android.support.v4.app.Fragment;

/** The page ShopFragment builds for a tab after the fourth; with four tabs it is never built. */
public class TechnologyFragment extends Fragment {
}
