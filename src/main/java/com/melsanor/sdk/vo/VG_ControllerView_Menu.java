/*
 * A FrameLayout that attaches itself to the WindowManager as a floating overlay that never takes
 * focus, and can toggle a background child view. addToWindow fills the shared window params, adds
 * the view at the given position and records its width on the first draw. setControllerVisible
 * flips a flag and the visibility of controller_bg, so controller_bg must be assigned before it is
 * called.
 */
package com.melsanor.sdk.vo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VG_ControllerView_Menu extends FrameLayout{
	
	private static final String TAG = "VG_ControllerView_Menu";
	public boolean isControllerViewVisible;
	public View controller_bg;
	private int x,y;
	private boolean isCompute;
	public boolean isLeft;
	/**
	 * The same params object is filled by addToWindow and passed to addView, and it is public so
	 * callers can read or change the window position later.
	 */
	public WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	public static int TOOL_BAR_HIGH = 0;
	private int window_w;
	int mWidth;

	private ImageView offlineImage;

	WindowManager wm;
	

	public VG_ControllerView_Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		isLeft = true;
	}
	
	
	/**
	 * Gravity TOP|LEFT makes x and y pixel offsets from the top-left corner of the screen.
	 * NOT_TOUCH_MODAL lets touches outside the view reach the windows below, and NOT_FOCUSABLE
	 * keeps key input away from this window.
	 */
	public void addToWindow(final Context mContext, int x, int y){
    	window_w =  mContext.getResources().getDisplayMetrics().widthPixels;
    	wm = (WindowManager) mContext.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
   	  	params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	    params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
	    params.type = WindowManager.LayoutParams.TYPE_PHONE;
	    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	    params.gravity = Gravity.TOP|Gravity.LEFT;
	    params.format = PixelFormat.RGBA_8888;
	    params.x = x;
	    params.y = y;
	    wm.addView(this, params);
	    // Record the view's width once, on its first draw
	    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays registered for every draw pass, but isCompute makes sure only
				// the first pass stores the width.
				if (!isCompute) {
					mWidth = getWidth();
					isCompute = true;
				}
				// Returning true lets each draw pass go ahead.
				return true;
			}
		});
    }
	
	public void setControllerVisible(){
		controller_bg.clearAnimation();
		// The flag is flipped on its own and never read back from the view, so it can drift from
		// controller_bg's real state if the visibility is changed anywhere else.
		isControllerViewVisible = !isControllerViewVisible;
		// INVISIBLE and GONE both count as hidden. Hiding always uses GONE, so the hidden child
		// takes no layout space in the WRAP_CONTENT window.
		if (controller_bg.getVisibility() == View.INVISIBLE
				|| controller_bg.getVisibility() == View.GONE) {
			controller_bg.setVisibility(View.VISIBLE);
		} else {

			controller_bg.setVisibility(View.GONE);
		}
	}

	View placeholder_l;
	View placeholder_l_0;
	View placeholder_r;
	View placeholder_r_0;

	private void setControllerLayout(final boolean isLeft) {
	}

	public void setVisible(boolean visable) {
		offlineImage.setVisibility(visable?VISIBLE:INVISIBLE);
	}
}
