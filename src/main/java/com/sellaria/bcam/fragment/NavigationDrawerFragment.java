/*
 * Adds only a public argument key to BaseFragment, with no behavior of its own.
 */
package com.sellaria.bcam.fragment;

public class NavigationDrawerFragment extends BaseFragment {

    public static final String ARG_DRAWER_NUMBER = "drawer_number";

}
