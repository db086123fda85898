/*
 * Base for the app's fragments: setAnimation gives slide transitions on API 21 and above, and the
 * default view is a placeholder text that also reports a screen view, named after the runtime
 * class, to the app tracker.
 */
package com.sellaria.bcam.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseFragment extends Fragment {

    /**
     * On older platforms the default transitions stay; subclasses call this themselves, as
     * CameraGridFragment does.
     */
    public void setAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setEnterTransition(new Slide(Gravity.LEFT));
            setExitTransition(new Slide(Gravity.RIGHT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(this.getActivity());
        textView.setText(R.string.hello_blank_fragment);

        // Needs an attached activity whose application is BcamApplication, or the cast fails.
        Tracker tracker = ((BcamApplication) getActivity().getApplication()).getTracker(
                BcamApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(this.getClass().getName());
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return textView;
    }
}
