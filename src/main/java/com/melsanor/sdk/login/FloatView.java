/*
 * Draws a small draggable button in its own overlay window, whose layout parameters are the shared
 * VG_GameCenter.wmParams object, changed in place here. The constructor restores the last position
 * and side from SharedPreferences. On press, onTouchEvent enlarges the button, and while the
 * finger drags it moves the window. On release it either snaps the button to the nearer screen
 * edge and saves x, y and side, or treats the gesture as a click for the listener stored by
 * setOnClickListener.
 */
package com.melsanor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.UIUtil;

public class FloatView extends TextView {

	/**
	 * Finger offset inside the view at ACTION_DOWN. updateViewPosition subtracts it so the window
	 * does not jump under the finger, and it is reset to 0 after each release.
	 */
	private float mTouchX;
	private float mTouchY;
	/**
	 * Finger position in screen pixels, with y measured from below the status bar.
	 */
	private float x;
	private float y;
	/**
	 * Last seen y; 0 is treated as unset and replaced by the current y.
	 */
	private float oldy;
	/**
	 * Counts vertical steps of more than one pixel during a drag, capped at 2; two such steps
	 * allow a drag even close to the side edges.
	 */
	private int yDown = 0;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;

	private boolean isMove; //是否移动 
	private boolean isRight;
	private Drawable leftResource;
	private Drawable rightResource;
	private Drawable defaultResource;
	private Drawable focusLeftResource;
	private Drawable focusRightResource;
	private Context mContext;

	private final String THE_X= "THE_X";
	private final String THE_Y= "THE_Y";
	private final String IS_RIGHT= "IS_RIGHT"; 
	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) this.getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManagerParams = VG_GameCenter.wmParams;                               /**悬浮窗参数**/
		isMove = false;
		isRight = false;
		mContext = context;
		this.defaultResource = UIUtil.getDrawableFromAssets(context,"vg_float_icon.png");
		this.focusLeftResource = UIUtil.getDrawableFromAssets(context, "vg_float_icon.png");
		this.focusRightResource = UIUtil.getDrawableFromAssets(context, "vg_float_icon.png");
		this.leftResource = UIUtil.getDrawableFromAssets(context, "vg_float_icon.png");
		this.rightResource = UIUtil.getDrawableFromAssets(context, "vg_float_icon.png");
		isMove = false;
		isRight = false;
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE; //设置window type
		windowManagerParams.format = PixelFormat.RGBA_8888;
		// The overlay never takes key focus, and touches outside it go to the windows behind.
		windowManagerParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With top-left gravity, x and y are plain pixel offsets from the screen's top-left
		// corner.
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
		float mx;
		if (SharedPreferencesUtils.getValueByKey(context, THE_X) == null) {
			mx=0;
		}else{
			// Positions are saved as int strings such as "1020", so parsing gives 1020.0.
			mx = Float.parseFloat(SharedPreferencesUtils.getValueByKey(context, THE_X));
		}
		
		float my ;
		if (SharedPreferencesUtils.getValueByKey(context, THE_Y) == null) {
			my=0;
		}else{
			my = Float.parseFloat(SharedPreferencesUtils.getValueByKey(context, THE_Y));
		}
		
		windowManagerParams.x = (int) mx; //设置X方向位置
		windowManagerParams.y = (int) my; //设置Y方向位置
		windowManagerParams.width = DensityUtil.dip2px(context, 44f); //设置悬浮窗口长宽数据
		windowManagerParams.height = DensityUtil.dip2px(context, 48f);
		isRight = SharedPreferencesUtils.getValueByKey(context, IS_RIGHT, false);
		this.setText("V5");
		this.setGravity(Gravity.CENTER);
		this.setTextColor(Color.WHITE);
		if (isRight) {
			this.setBackgroundDrawable(rightResource);
		} else {
			this.setBackgroundDrawable(leftResource);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		x = event.getRawX() ;
		y =event.getRawY() - statusBarHeight ;
		if (oldy == 0) {
			oldy = y;
		}
		int width = this.getContext().getResources().getDisplayMetrics().widthPixels;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: //捕获手指触摸按下动作 
			mTouchX = event.getX(); //获取相对View的坐标，即以此View左上角为原点 
			mTouchY = event.getY();
			isMove = false;
			if (isRight) {
				this.setBackgroundDrawable(focusRightResource);
			} else {
				this.setBackgroundDrawable(focusLeftResource);
			}
			// The pressed state grows the window by a fifth, from 44x48 dp to 52.8x57.6 dp, and
			// release restores the smaller size.
			windowManagerParams.width = DensityUtil.dip2px(mContext, 52.8f); //设置悬浮窗口长宽数据
			windowManagerParams.height = DensityUtil.dip2px(mContext, 57.6f);
			windowManager.updateViewLayout(this, windowManagerParams);
			break;
		case MotionEvent.ACTION_MOVE:  //捕获手指触摸移动动作 
			if (Math.abs(oldy-y)>1) {
				if (yDown < 2) {
					yDown++;
				}
			} 
			// Horizontal movement counts only when x is more than 70 px from both sides, e.g.
			// between 70 and 1010 on a 1080 px screen, unless two vertical steps were already
			// seen.
			if ((x > 70 && width - x > 70) || yDown > 1) {
				isMove = true;
				this.setBackgroundDrawable(defaultResource);
				windowManagerParams.width = DensityUtil.dip2px(mContext, 52.8f); //设置悬浮窗口长宽数据
				windowManagerParams.height = DensityUtil.dip2px(mContext, 57.6f);
				windowManager.updateViewLayout(this, windowManagerParams);
				updateViewPosition();
			}
			oldy = y;
			break;
		case MotionEvent.ACTION_UP: //捕获手指触摸离开动作 
			yDown = 0;
			windowManagerParams.width = DensityUtil.dip2px(mContext, 44f); //设置悬浮窗口长宽数据
			windowManagerParams.height =DensityUtil.dip2px(mContext, 48f);
			windowManager.updateViewLayout(this, windowManagerParams);
			if (isMove) {
				isMove = false;
				// On a 1080 px screen, a release at x=700 is past 540, so x becomes 1080 and the
				// window goes to 1080 minus the touch offset.
				if (x <= width/2) {
					this.setBackgroundDrawable(leftResource);
					x=0;
					isRight = false;
				} else {
					this.setBackgroundDrawable(rightResource);
					x = width;
					isRight = true;
				}
				updateViewPosition();
				SharedPreferencesUtils.setValueByKey(mContext, THE_X, String.valueOf(windowManagerParams.x));
				SharedPreferencesUtils.setValueByKey(mContext, THE_Y, String.valueOf(windowManagerParams.y));
				SharedPreferencesUtils.setValueByKey(mContext, IS_RIGHT, isRight);
			}  else {
				if (isRight) {
					this.setBackgroundDrawable(rightResource);      
				} else {
					this.setBackgroundDrawable(leftResource);	
				}
				// onTouchEvent consumes every event, so clicks reach the listener only through
				// this call.
				if (mClickListener != null) {
					mClickListener.onClick(this);
				}
			}
			mTouchY = 0;
			mTouchX = 0;
			break;
		}
		return true; 
	}

	private OnClickListener mClickListener;

	@Override 
	public void setOnClickListener(OnClickListener l) { 
		mClickListener = l;
	}

	//更新浮动窗口位置参数
	private void updateViewPosition() {
		windowManagerParams.x = (int) (x - mTouchX);      //更新浮动窗口位置参数
		windowManagerParams.y = (int) (y - mTouchY);     //减去触摸点在View内的偏移
		windowManager.updateViewLayout(this, windowManagerParams); 
	}

	/**
	 * Only a right-docked button moves: x is set to the given width and, because the touch offset
	 * is 0 between gestures, the window's x becomes that width.
	 */
	public void setBallX(int width) {
		if (isRight) {
			x = width;
			updateViewPosition();
		}
	}
}
