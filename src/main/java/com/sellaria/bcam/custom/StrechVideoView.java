/*
 * VideoView whose measured size is taken straight from the parent's measure specs instead of the
 * size VideoView computes from the video's aspect ratio.
 */
package com.sellaria.bcam.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class StrechVideoView extends VideoView {

	public StrechVideoView(Context context) {
		super(context);
	}

	public StrechVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrechVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so the base measurement completes before its result is overwritten.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

}
