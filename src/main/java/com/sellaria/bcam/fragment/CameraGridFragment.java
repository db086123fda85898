/*
 * Shows all cameras in a grid, four per page, with plus and minus buttons that wrap around and a
 * tap on the page label that opens a number picker. The page count is computed once in
 * onCreateView, and every page change goes through showPage, which slices the camera list,
 * rebuilds the adapter, updates the label and stores the page in BcamApplication so the next view
 * opens on it.
 */
package com.sellaria.bcam.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.custom.CameraGridAdapter;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.model.CameraListHelper;

import java.util.ArrayList;

public class CameraGridFragment extends BaseFragment {

    /**
     * Page size used both for the page count and for slicing in showPage.
     */
    private static final int MAX_IMAGES_ON_PAGE = 4;

    private GridView cameraGridView;
    private View fragmentView;
    private ArrayList<BcamModel> cameraList;
    private RelativeLayout navigator;
    private TextView textPages;
    private ImageButton plus;
    private ImageButton minus;
    private AlertDialog.Builder dialog;

    private int pageNumber = 1;
    private int pages = 1;

    public CameraGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_camera_grid, container, false);

        cameraList = CameraListHelper.getAllCameras();
        cameraGridView = (GridView) fragmentView.findViewById(R.id.cameraGridView);
        navigator = (RelativeLayout) fragmentView.findViewById(R.id.gridNavigation);

        // Restores the page shown last time, as saved by showPage.
        pageNumber = BcamApplication.getLastPage();

        // Ceiling division: 9 cameras give 9/4 = 2 plus 1 for the remainder, so 3 pages; 8 cameras
        // give exactly 2. No cameras still make one empty page.
        pages = cameraList.size() / MAX_IMAGES_ON_PAGE;
        if ((cameraList.size() % MAX_IMAGES_ON_PAGE) != 0 || pages == 0) {
            pages++;
        }
        // A page kept from a longer list starts over at page 1, as the plus button wraps.
        if (pageNumber > pages) {
            pageNumber = 1;
        }
        // With a single page the navigation bar is hidden.
        if (pages == 1) navigator.setVisibility(View.GONE);

        textPages = (TextView) fragmentView.findViewById(R.id.textPageNumbers);

        textPages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPicker picker = new NumberPicker(CameraGridFragment.this.getActivity());
                picker.setMaxValue(pages);
                picker.setMinValue(1);
                // The picker range runs from 1 to pages and starts on the current page.
                picker.setValue(pageNumber);
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // The grid follows each scroll of the picker at once, not only when the
                        // dialog closes.
                        pageNumber = newVal;
                        showPage(pageNumber);
                    }
                });

                dialog = new AlertDialog.Builder(CameraGridFragment.this.getActivity()).setView(picker);
                // The only button just closes the dialog; the chosen page is already shown.
                dialog.setPositiveButton(R.string.txt_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // show() returns the dialog, whose window is then sized to 600 by 800 pixels.
                dialog.show().getWindow().setLayout(600, 800);
            }
        });


        showPage(pageNumber);
        setAnimation();

        plus = (ImageButton) fragmentView.findViewById(R.id.shiftPlus);
        minus = (ImageButton) fragmentView.findViewById(R.id.shiftMinus);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber++;
                // Wraps past the last page back to 1, so page 3 of 3 goes to 1.
                if (pageNumber > pages) {
                    pageNumber = 1;
                }
                showPage(pageNumber);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber--;
                // Wraps below page 1 to the last page.
                if (pageNumber <= 0) {
                    pageNumber = pages;
                }
                showPage(pageNumber);
            }
        });

        return fragmentView;
    }

    private void showPage(int pageNumber) {

        BcamApplication.setLastPage(pageNumber);

        // Page 2 starts at index 4 and ends before 8. With 9 cameras on 3 pages, page 3 starts at
        // 8 and the remainder 9 % 4 = 1 cuts end from 12 down to 9.
        int start = (pageNumber - 1) * MAX_IMAGES_ON_PAGE;
        int end = start + MAX_IMAGES_ON_PAGE;
        if (pages == 1) {
            // A single page holds all cameras, since start is 0; an empty list gives the empty
            // range 0 to 0.
            end = cameraList.size() + start;
        } else {
            if (pageNumber == pages && 0 != (cameraList.size() % MAX_IMAGES_ON_PAGE)) {
                end = start + cameraList.size() % MAX_IMAGES_ON_PAGE;
            }
        }

        // The slice is copied so the adapter holds its own list rather than a view backed by
        // cameraList.
        ArrayList<BcamModel> pageCameras = new ArrayList<>(cameraList.subList(start, end));
        cameraGridView.removeAllViewsInLayout();
        cameraGridView.setAdapter(new CameraGridAdapter(getActivity(), pageCameras));

        // The label reads, for example, "2/3".
        textPages.setText(pageNumber + "/" + pages);
    }
}
