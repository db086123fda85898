/*
 * Lists the cameras of the branch whose id is stored under "PARENT_ID" in the application's shared
 * params, and shows a no-items message when that branch has none.
 */
package com.sellaria.bcam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.custom.CameraListAdapter;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.model.CameraListHelper;

import java.util.ArrayList;

public class CameraListFragment extends BaseFragment {

    private ListView listView;
    private View fragmentView;
    private CameraListAdapter adapter;


    public CameraListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_camera_list, container, false);

        // The "PARENT_ID" entry must be a non-null String. Otherwise the cast or
        // parentId.toString() throws before the list is built.
        String parentId = (String) BcamApplication.getSharedParams().get("PARENT_ID");

        // The id selects which branch's cameras CameraListHelper returns; the list is loaded once
        // per view creation.
        ArrayList<BcamModel> cameras = CameraListHelper.getBranchCameras(parentId.toString());

        adapter = new CameraListAdapter(getActivity(), cameras);
        listView = (ListView) fragmentView.findViewById(R.id.cameraList);
        listView.setAdapter(adapter);
        // Called right after setAdapter, while the adapter already holds the full list.
        adapter.notifyDataSetChanged();

        TextView textView = (TextView) fragmentView.findViewById(R.id.textNoBranches);
        // Reset each time so the message shows only for an empty adapter; the text view id is the
        // same one the branch list uses.
        textView.setText("");
        if (adapter.getCount() == 0) {
            textView.setText(R.string.txt_no_items);
        }
        return fragmentView;
    }


}
