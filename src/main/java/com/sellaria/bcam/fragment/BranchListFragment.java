/*
 * Shows the branch list from CameraListHelper in a ListView and puts a no-items message under it
 * when the adapter is empty; the base onCreateView is not called, so no screen hit is sent from
 * here.
 */
package com.sellaria.bcam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaria.bcam.R;
import com.sellaria.bcam.custom.BranchListAdapter;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.model.CameraListHelper;

import java.util.ArrayList;

public class BranchListFragment extends BaseFragment {

    private ListView listView;
    private View fragmentView;
    private BranchListAdapter adapter;


    public BranchListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_directory_list, container, false);

        // The whole branch list is loaded once per view creation; nothing here refreshes it
        // afterwards.
        ArrayList<BcamModel> fullList = CameraListHelper.getBranchList();

        adapter = new BranchListAdapter(getActivity(), fullList);
        listView = (ListView) fragmentView.findViewById(R.id.directoryList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        TextView textView = (TextView) this.fragmentView.findViewById(R.id.textNoBranches);
        // Cleared first so the message appears only when the adapter has no rows.
        textView.setText("");
        if (adapter.getCount() == 0) {
            textView.setText(R.string.txt_no_items);
        }
        return this.fragmentView;
    }
}
