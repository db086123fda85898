/*
 * Plays the current camera's stream in a video view and lets buttons send pan/tilt commands.
 * onCreateView wires the buttons, shows a cancelable wait dialog and calls initVideo, whose
 * background task looks up the stream URL only when the model has none and passes it to the
 * player. The player's prepared, info and error listeners then start playback or swap in the error
 * image and text. The pd field is shared: moveCamera replaces it with its own dialog, and each
 * dismiss acts on whichever dialog it holds at that moment.
 */
package com.sellaria.bcam.fragment;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.custom.StrechVideoView;
import com.sellaria.bcam.model.BcamModel;
import com.sellaria.bcam.utils.RegisterUtils;

public class CameraFragment extends BaseFragment {

    protected StrechVideoView videoView;

    private View fragmentView;
    private BcamModel cameraModel;
    private ProgressDialog pd;
    private String url;
    private ImageView errorImage;
    private TextView errorText;

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_camera, container, false);

        errorImage = (ImageView) fragmentView.findViewById(R.id.imageError);
        errorText = (TextView) fragmentView.findViewById(R.id.txtCameraError);

        videoView = (StrechVideoView) fragmentView.findViewById(R.id.videoView);

        // Each pan/tilt button sends the direction number in its tag.
        View.OnClickListener ptzClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCamera((String) v.getTag());
            }
        };
        ViewGroup ptzButtons = (ViewGroup) fragmentView.findViewById(R.id.ptzButtons);
        for (int i = 0; i < ptzButtons.getChildCount(); i++) {
            // Every direct child of the ptzButtons group gets this listener, so each child needs a
            // String tag or the cast in onClick fails.
            ptzButtons.getChildAt(i).setOnClickListener(ptzClick);
        }

        // Set elsewhere before this fragment opens; a null camera would fail at getText below.
        cameraModel = BcamApplication.getCurrentCamera();
        final TextView cameraHeader = (TextView) fragmentView.findViewById(R.id.txtCameraHeader);
        cameraHeader.setText(cameraModel.getText());

        // Indeterminate and cancelable, so the user can back out of it; it stays up until the
        // player is prepared or doOnError runs.
        pd = ProgressDialog.show(getActivity(), "", getString(R.string.progres_wait), true, true);

        initVideo();

        return fragmentView;
    }

    /**
     * Runs the URL lookup off the main thread and (re)registers the player listeners. It runs
     * again on a player error only while the URL is unknown.
     */
    private void initVideo() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The lookup is expected to store its result on cameraModel, because onPostExecute
                // reads the URL back from there.
                if (cameraModel.getStreamUrl() == null) {
                    RegisterUtils.getCameraUrl(cameraModel);

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If the lookup found nothing, the player gets no URI and the wait dialog stays
                // until the user cancels it.
                if (cameraModel.getStreamUrl() != null) {
                    videoView.setVideoURI(Uri.parse(cameraModel.getStreamUrl()));
                }
            }
        };
        task.execute(null, null, null);

        // The listeners are set after execute, but onPostExecute runs later on the main thread, so
        // they are in place before setVideoURI. Each initVideo call replaces them.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            public boolean onInfo(MediaPlayer mediaPlayer, int status, int reason) {
                Log.e("BCAM", "onInfo: status=" + status + " reason=" + reason);

                try {
                    // Any info event is taken as a cue to start playback again.
                    videoView.start();
                } catch (Exception e) {
                    doOnError();
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            public boolean onError(MediaPlayer mp, int what, int extra) {

                try {

                    // A known URL would only be replayed, so the error view is shown instead.
                    if (cameraModel.getStreamUrl() != null) {
                        doOnError();
                    } else {
                        initVideo();
                    }

                } catch (Exception e) {
                    doOnError();
                }
                // Returning true marks the error handled, so VideoView shows no dialog of its own.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Playback is ready: the dialog goes, and the video replaces any error view left
                // by an earlier failure.
                pd.dismiss();
                videoView.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                try {
                    videoView.start();
                } catch (Exception e) {
                    doOnError();
                }
            }
        });
    }

    /**
     * Dismisses whichever wait dialog pd holds and swaps the video for the error image and text.
     */
    private void doOnError() {
        if (pd != null) {
            pd.dismiss();
        }
        videoView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Sends direction as a PTZ command for the current camera's id in the background. A
     * non-cancelable wait dialog covers the call, and the Boolean result is only handed to super.
     */
    private void moveCamera(String direction) {

        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the request, so getActivity must still return the
                // attached activity here.
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.progres_wait));
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // params[0] is the direction passed to execute.
                return RegisterUtils.updatePTZ(cameraModel.getId(), params[0]);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Dismissed whatever updatePTZ returned; a failed command shows no message.
                pd.dismiss();
                super.onPostExecute(aBoolean);
            }
        };
        task.execute(direction);
    }
}
