/*
 * Builds an account input row (icon, single-line EditText and a "select" button) that can open a
 * drop-down list of saved accounts beneath it. The list lives in a PopupWindow created on the
 * row's first pre-draw, once the row's width is known. mData feeds both the row, whose text starts
 * as the first entry, and the list adapter. Picking a row fills the EditText and reports to
 * OnSelectedListener. A row's delete button only closes the popup and reports the account to
 * OnRemoveListener, while mData itself changes through updateData or deleteItemByPosition.
 */
package com.melsanor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class VG_AccountEditText extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 账号列表展开按钮的tag
	 */
	private static final int TAG_DOWN = 1000123;
	/* 为真则初始化了浮动窗口 */
	private boolean init;
	/* 浮动窗口 */
	private PopupWindow mSelect;
	/* 米米号Edit */
	private EditText mEdit;

	/**
	 * 米米号设置后的回调函数
	 */
	private OnSelectedListener selectedListener;

	/**
	 * 账号列表
	 */
	private ListView mList;

	private Context mContext;
	/**
	 * 米米号数据
	 */
	private List<String> mData;

	/**
	 * 填写米米号的表格(包含图标、米米号EditText和展开按钮Button)
	 */
	private LinearLayout mLin_edit;

	/**
	 * 账号列表展开按钮
	 */
	private Button mDrop;

	/**
	 * 用于加载的表格(包含账号列表ListView)
	 */
	private LinearLayout mListLayout;

	/**
	 * 米米号图标
	 */
	private ImageView mIv_Account;
	/**
	 * 账号列表监视器
	 */
	private ViewTreeObserver mObserver;

	/**
	 * 账号列表适配器
	 */
	private DropListAdapter mDropAdapter;

	/**
	 * Without a list, the row starts empty with the hint shown and the button hidden.
	 */
	public VG_AccountEditText(Context context) {
		super(context);
		init(context, null);
	}

	public VG_AccountEditText(Context context, List<String> list) {
		super(context);
		init(context, list);
	}

	public VG_AccountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, null);
	}

	/**
	 * 获取米米号设置后的回调
	 * 
	 * @return
	 */
	public OnSelectedListener getSelectedListener() {
		return selectedListener;
	}

	/**
	 * 设置米米号Seleted后的回调函数
	 * 
	 * @param selectedListener
	 */
	public void setSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param list
	 */
	private void init(Context context, List<String> list) {
		mContext = context;
		// A null list becomes a new empty list; otherwise the caller's list object itself is kept,
		// so later removals here change it too.
		mData = list != null ? list : new ArrayList<String>();

		// 初始化用于存放米米号的表格
		RelativeLayout.LayoutParams mLin_edit_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLin_edit = new LinearLayout(context);
		mLin_edit.setGravity(Gravity.CENTER_VERTICAL);
		mLin_edit.setOrientation(LinearLayout.HORIZONTAL);

		// 账号列表展开按钮大小30,30dp
		android.widget.LinearLayout.LayoutParams mDrop_Params = new android.widget.LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 30), DensityUtil
						.dip2px(context, 30));

		// 米米号上的账号列表展开按钮默认和右侧有微小距离
		mDrop_Params.rightMargin = DensityUtil.dip2px(context, 5);

		// 初始化账号列表展开按钮
		mDrop = new Button(context);
		// 账号列表展开按钮背景资源
		Drawable mDrop_drawable = UIUtil.getDrawableFromAssets(context,
				"vg_login_arrow.png");
		// 设置Button背景
		mDrop.setBackgroundDrawable(mDrop_drawable);
		mDrop.setText("选择");
		mDrop.setPadding(0, 0, 0, 0);
		mDrop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 12));
		mDrop.setTextColor(Color.WHITE);
		mDrop.setGravity(Gravity.CENTER_VERTICAL);
		// 设置账号列表展开按钮的tag
		mDrop.setTag(TAG_DOWN);
		// 设置按钮监听
		mDrop.setOnClickListener(this);

		// 初始化米米号Edit
		android.widget.LinearLayout.LayoutParams mEdit_Params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置填充比例
		mEdit_Params.weight = 1.0f;
		// 距离顶部2dp
		mEdit_Params.topMargin = DensityUtil.dip2px(context, 2);

		mEdit = new EditText(context);
		// Resource id 0 clears the EditText's default background.
		mEdit.setBackgroundResource(0);
		mEdit.setSingleLine(true);
		mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(context, 17));
		mEdit.setTextColor(Color.parseColor("#ad7329"));
		mEdit.setHintTextColor(Color.parseColor("#d9ceae"));
		mEdit.setKeyListener(VG_GameCenter.ABCListener);
		// 横屏输入时不使用全屏编辑界面
		mEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// An empty list shows the hint and hides the button, since there is nothing to pick;
		// otherwise the first account is prefilled.
		if (mData.size() == 0) {
			mEdit.setHint("v5帐号/用户名/手机号");
			mDrop.setVisibility(View.GONE);
		} else {
			mEdit.setHint("");
			mEdit.setText(mData.get(0));
			mDrop.setVisibility(View.VISIBLE);
		}

		// 监听账号列表的绘制和状态
		mObserver = mLin_edit.getViewTreeObserver();
		// mSelect stays null until this first pre-draw, so onClick, onItemClick, onKeyDown and the
		// delete buttons rely on the row having been drawn. The popup takes the row's width at
		// that moment, so a 600 px row gives a 600 px popup.
		mObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!init) {
					// mListLayout is assigned later in init but before any draw, so the popup
					// receives the filled container.
					mSelect = new PopupWindow(mListLayout,
							mLin_edit.getWidth(), LayoutParams.WRAP_CONTENT,
							true);
					mSelect.setFocusable(true);
					mSelect.setOutsideTouchable(true);
					// Touches handed to the container view close the popup and are consumed.
					mSelect.getContentView().setOnTouchListener(
							new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									if (mSelect.isShowing())
										mSelect.dismiss();
									return true;
								}
							});
					init = true;
				}
				// Returning true lets the current frame draw; the listener stays registered, and
				// only the init flag stops the popup from being built again.
				return true;
			}
		});

		// 用于加载账号列表的容器
		mListLayout = new LinearLayout(context);
		// 初始化米米号列表
		mList = new ListView(context);
		mList.setDivider(null);
		RelativeLayout.LayoutParams mList_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 列表背景
		Drawable mList_drawable = UIUtil.getDrawableFromAssets(context,
				"vg_login_input_bg.9.png");
		mList.setBackgroundDrawable(mList_drawable);
		// 设置米米号列表键盘事件
		mList.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key on the list closes the popup; returning false leaves the key for normal
				// handling.
				if (mSelect.isShowing()) {
					mSelect.dismiss();
				}
				return false;
			}
		});
		// 米米号图标大小22dp
		mIv_Account = new ImageView(mContext);
		LinearLayout.LayoutParams mIv_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22),
				DensityUtil.dip2px(mContext, 22));
		// 图标左侧10dp
		mIv_Account_Params.leftMargin = DensityUtil
				.dip2px(mContext, 10);
		// 图标资源
		Drawable mIv_Account_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_account.png");
		mIv_Account.setBackgroundDrawable(mIv_Account_drawable);
		mList.setOnItemClickListener(this);
		// A cache colour hint of 0 keeps the list's own background from being painted over while
		// scrolling.
		mList.setCacheColorHint(0);
		// 添加控件到相应的父容器
		mListLayout.addView(mList, mList_Params);
		mLin_edit.addView(mIv_Account, mIv_Account_Params);
		mLin_edit.addView(mEdit, mEdit_Params);
		mLin_edit.addView(mDrop, mDrop_Params);
		addView(mLin_edit, mLin_edit_Params);
		// 设置米米号列表适配器
		mDropAdapter = new DropListAdapter();
		mList.setAdapter(mDropAdapter);
	}

	/**
	 * 更新米米号列表
	 * 
	 * @param list
	 *            米米号数据源
	 */
	public void updateData(List<String> list) {
		// A null argument keeps the current list but still resets the text, e.g. with ["a","b"],
		// updateData(null) puts "a" back in the EditText.
		if (list != null) {
			mData = list;
		}
		if (mData.size() == 0) {
			mEdit.setText("");
			mEdit.setHint("v5帐号/用户名/手机号");
			mDrop.setVisibility(View.GONE);
		} else {
			mEdit.setHint("");
			mEdit.setText(mData.get(0));
			mDrop.setVisibility(View.VISIBLE);
		}
		mDropAdapter.notifyDataSetChanged();
	}

	public void setText(String account) {
		mEdit.setText(account);
	}

	public String getText() {

		return mEdit.getText() != null ? mEdit.getText().toString() : "";
	}

	/**
	 * Removes from mData, which may be the caller's list, and refreshes the rows; an out-of-range
	 * position throws IndexOutOfBoundsException, and the EditText text is left as it is.
	 */
	public void deleteItemByPosition(int position) {
		mData.remove(position);
		mDropAdapter.notifyDataSetChanged();
	}

	/**
	 * Read on each getView, so a change shows the next time rows are bound.
	 */
	public boolean isShowDeleteButton = true;

	/**
	 * Adapter over mData; every row is a horizontal layout holding the account text and a delete
	 * button, reused through the ViewHolder kept in the row's tag.
	 */
	class DropListAdapter extends BaseAdapter {
		private ViewHolder holder;

		public DropListAdapter() {

		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the account; onItemClick reads mData directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {

			// New rows are built only when there is no recycled view; recycled rows get their
			// views back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout linearLayout = new LinearLayout(mContext);
				linearLayout.setBackgroundResource(0);
				convertView = linearLayout;
				TextView tv = new TextView(mContext);
				TextView delete = new TextView(mContext);
				ImageView open = new ImageView(mContext);

				LinearLayout.LayoutParams tv_Params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tv_Params.leftMargin = DensityUtil.dip2px(
						mContext, 10);
				tv_Params.topMargin = DensityUtil.dip2px(
						mContext, 8);
				tv_Params.bottomMargin = DensityUtil.dip2px(
						mContext, 8);
				tv_Params.weight = 1;
				tv_Params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

				tv.setTextColor(Color.parseColor("#ad7329"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil
						.dip2px(mContext, 16));
				LinearLayout.LayoutParams delete_Params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(mContext, 30),
						DensityUtil.dip2px(mContext, 30));
				delete_Params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				delete_Params.rightMargin = DensityUtil
						.dip2px(mContext, 3);
				Drawable delete_drawable = UIUtil.getDrawableFromAssets(
						mContext, "vg_login_text_delete_normal.png");
				delete.setBackgroundDrawable(delete_drawable);
				delete.setText("删除");
				delete.setGravity(Gravity.CENTER);
				delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 12));
				delete.setTextColor(Color.WHITE);

				linearLayout.addView(tv, tv_Params);
				linearLayout.addView(delete, delete_Params);

				holder.account = tv;
				holder.delete = delete;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.account.setText(mData.get(position));
			// The delete button carries its current position, and each bind sets a new listener,
			// so a recycled row reports the account now at that position in mData.
			holder.delete.setTag(position);
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int p = (Integer) v.getTag();
					if (mSelect.isShowing())
						mSelect.dismiss();
					// Nothing is removed from mData here; that happens only through
					// deleteItemByPosition or updateData.
					if (onRemoveListener != null)
						onRemoveListener.remove(mData.get(p));
				}
			});

			if (isShowDeleteButton) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView account;
			TextView delete;
		}

	}
	
	public interface OnSelectedListener {
		public void onSelected(String text);
	}

	@Override
	public void onClick(View v) {

		// Only mDrop is registered with this listener here, with its tag set to TAG_DOWN.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case TAG_DOWN:
			// With no accounts the button does nothing; otherwise each press toggles the popup
			// below the row at offset 0,0.
			if (mData != null && mData.size() == 0) {
				break;
			}
			if (mSelect.isShowing()) {
				mSelect.dismiss();
			} else {
				mSelect.showAsDropDown(mLin_edit, 0, 0);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String selectAccount = mData.get(position);
		if (mSelect.isShowing()) {
			mSelect.dismiss();
		}

		mEdit.setText(selectAccount);
		// Moves the cursor to the end of the chosen account, e.g. after the 8th character for an
		// 8-character name.
		mEdit.setSelection(mEdit.length());
		if (selectedListener != null) {
			selectedListener.onSelected(selectAccount);
		}
	}

	private OnRemoveListener onRemoveListener;

	public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
		this.onRemoveListener = onRemoveListener;
	}

	public interface OnRemoveListener {
		public void remove(String text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup but is still passed to the parent, so the key is not consumed
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSelect.isShowing()) {
			mSelect.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addTextChangeListener(TextWatcher textWatcher) {
		mEdit.addTextChangedListener(textWatcher);
	}

	public void setHint(String string) {
		mEdit.setHint(string);
	}

	/**
	 * Gives the same cursor move as after a pick, for callers that set the text through setText.
	 */
	public void setSelection() {
		mEdit.setSelection(mEdit.length());
	}
}
