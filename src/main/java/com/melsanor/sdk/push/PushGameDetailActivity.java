/*
 * Shows one push message in an activity built entirely in code, as either a news article or a game
 * detail page, with a collapsible grid of the push's other games docked at the bottom. onCreate
 * reads the serialized push from the launch intent and cancels its notification. It builds the
 * grid panel once, then picks a layout: news when push.type is "1", detail otherwise. Each layout
 * rebuild clears mRel_Main and re-adds the same panel. push.game, the static pagenum and
 * currentPushTypeNew are shared state that grid taps, the click-report response in urlRequestEnd,
 * onNewIntent and the back key all rewrite to move between news, the original game and other
 * games.
 */
package com.melsanor.sdk.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.PushParser;
import com.melsanor.sdk.utils.AsyncBitmapLoader;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUrlRequestCallBack so that the POST sent by pushClick reports its result back to
 * urlRequestEnd on this activity.
 */
@SuppressLint("ShowToast")
public class PushGameDetailActivity extends Activity  implements IUrlRequestCallBack {
	private static final String TAG = PushGameDetailActivity.class.getSimpleName();

	/**
	 * Set to this in onCreate; used by the listeners, the image getter and the helpers that need a
	 * Context.
	 */
	private Activity mActivity;

	/**
	 * The create*View methods reassign these view fields on every rebuild, so initDetailData and
	 * initNewsData always write into whichever layout was built last.
	 */
	private TextView title;
	// 游戏类型
	private TextView category;
	private TextView content;
	private ImageView icon;
	private ImageView gameIcon;
	// 大小
	private TextView size;
	private Button downBtn;
	private Button platBtn;
	//新闻来源
	private TextView fm;

	/**
	 * The push being shown; its game field is overwritten when a grid cell is tapped or a server
	 * response arrives, so it always holds the game currently displayed.
	 */
	private PushInfoVo push;
	/**
	 * Game the push arrived with, captured in onCreate for non-news pushes; onKeyDown compares the
	 * current game against it to decide between restoring it and finishing.
	 */
	private GameVo gameVo;
	/**
	 * Copy of the launch intent's news, used by initNewsData to restore push.news if it has become
	 * null.
	 */
	private NewsDataVo news;
	
	/**
	 * True while the news layout is showing and false after initDetailData runs; gates the
	 * handler's text update and the back-key path for news pushes.
	 */
	private boolean isNewBack;
	/**
	 * Parsed HTML of the news body, kept after the first parse so showing the news again skips the
	 * background parse.
	 */
	private CharSequence newsText;

	/**
	 * Overwritten with each position as getView runs, so it holds the last position rendered.
	 */
	int pushWithTag;

	/**
	 * Static so the static down() can read it, which makes it shared by every instance; it indexes
	 * push.gameList for the game on screen.
	 */
	private static int pagenum = 0;

	private final Drawable[] numbers = {
			UIUtil.getDrawableFromAssets(mActivity, "vg_ranking_1.png"),
			UIUtil.getDrawableFromAssets(mActivity, "vg_ranking_2.png"),
			UIUtil.getDrawableFromAssets(mActivity, "vg_ranking_3.png"),
			UIUtil.getDrawableFromAssets(mActivity, "vg_ranking_4.png") };

	private ImageView iconImageView;
	private TextView nameTextView;
	private ImageView numberImageView;

	/**
	 * Created in onCreate; supplies bitmaps from its cache or loads them asynchronously for
	 * setImageByUrl, the grid cells and the news image getter.
	 */
	private AsyncBitmapLoader imgLoader;

	/**
	 * Root content view; both layout builders clear it and refill it.
	 */
	private RelativeLayout mRel_Main;
	/**
	 * Bottom panel built once in initGames and re-added after every removeAllViews on the root.
	 */
	private LinearLayout mLin_Games;
	private LinearLayout mLin_Games_Btn;
	private LinearLayout mLin_Games_Msg;
	private GridView mGrid_Games;

	/**
	 * Starts from the "pushtype" extra, is set to "1" once news is shown, and is copied into
	 * push.type whenever the shown game changes; onKeyDown branches on "1" and "2".
	 */
	private String currentPushTypeNew;
	/**
	 * The panel starts expanded; GamesMenu flips this value.
	 */
	private boolean showingCreate = true; // 如果正在显示
	/**
	 * Height of the grid strip, captured when hiding and used as the starting offset when showing
	 * again.
	 */
	private int createHeight = 0; // 创建内容的高度

	private GamesAdapter gamesAdapter;

	/**
	 * The down drawable is shown while the panel is expanded and the up drawable while it is
	 * collapsed.
	 */
	private Drawable mLin_Games_Btn_drawable_down;
	private Drawable mLin_Games_Btn_drawable_up;

	/**
	 * Two thirds of the window width; inline news images are scaled to this width.
	 */
	private int pic_width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// super.onCreate and before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mActivity = this;
		imgLoader = new AsyncBitmapLoader(this);
		mRel_Main = new RelativeLayout(this);
		// For example, a 1080 px wide window gives 720 px.
		pic_width = UIUtil.getWindowsW(this) * 2 / 3;

		if (getIntent() != null) {
			push = (PushInfoVo) getIntent().getSerializableExtra("pushdata");
			if (push != null && push.news != null) {
				news = push.news;
			}
			currentPushTypeNew = (String) getIntent().getSerializableExtra(
					"pushtype");
			// Without a push there is nothing to show and later code dereferences push, so the
			// activity finishes before building any views.
			if (push == null) {
				finish();
				return;
			}
		}

		// Only a positive id cancels the notification that launched this activity and hands the
		// push to VG_GameCenter.
		int notifyid = getIntent().getIntExtra("notifyid", -1);
		if (notifyid > 0) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notifyid);
			VG_GameCenter.getInstance().setPushInfo(push);
		}

		// Must run before either layout builder, because both of them add mLin_Games to the root.
		initGames();
		// Type "1" shows the news layout; any other type shows the detail layout and records the
		// original game in gameVo.
		if ("1".equals(push.type)) {
			saveViewNewsInfo();
		} else {
			gameVo = push.game;
			saveViewDetailsInfo();
		}
	}

	/**
	 * Builds the bottom panel: a 35 dp header strip that toggles the panel and an 80 dp strip
	 * holding a 4-column grid of push.gameList.
	 */
	private void initGames() {
		mLin_Games = new LinearLayout(this); // 创建主框体
		mLin_Games_Btn = new LinearLayout(this); // 创建按钮框体
		mLin_Games_Msg = new LinearLayout(this); // 创建游戏列表表框体
		mGrid_Games = new GridView(this); // 创建游戏列表显示区域框体
		mLin_Games.setOrientation(LinearLayout.VERTICAL);
		Drawable mLin_Games_drawable = UIUtil.getDrawableFromAssets(this,
				"vg_handler_bg.9.png");

		LayoutParams mLin_Games_Btn_Params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 35));
		mLin_Games_Btn_drawable_down = UIUtil.getDrawableFromAssets(this,
				"vg_holder_down.9.png");
		mLin_Games_Btn_drawable_up = UIUtil.getDrawableFromAssets(this,
				"vg_holder_up.9.png");
		mLin_Games_Btn.setBackgroundDrawable(mLin_Games_Btn_drawable_down);
		mLin_Games_Btn.setGravity(Gravity.CENTER);
		TextView mTv_Games_Btn = new TextView(this);
		mTv_Games_Btn.setText("游戏列表");
		mTv_Games_Btn.setTextColor(Color.WHITE);
		mLin_Games_Btn.addView(mTv_Games_Btn);
		mLin_Games_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GamesMenu();
			}
		});

		LayoutParams mLin_Games_Msg_Params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 80));
		mLin_Games_Msg.setBackgroundDrawable(mLin_Games_drawable);
		mLin_Games_Msg.setGravity(Gravity.CENTER);

		LayoutParams mGrid_Games_Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mGrid_Games.setNumColumns(4);
		// The adapter keeps the push.gameList reference, and its getCount calls size on it, so the
		// list must be non-null here.
		gamesAdapter = new GamesAdapter(this, push.gameList);
		mGrid_Games.setAdapter(gamesAdapter);
		mLin_Games_Msg.addView(mGrid_Games, mGrid_Games_Params);

		// The header goes in first so it stays above the grid strip, and remains visible when the
		// strip collapses.
		mLin_Games.addView(mLin_Games_Btn, mLin_Games_Btn_Params);
		mLin_Games.addView(mLin_Games_Msg, mLin_Games_Msg_Params);
	}

	/**
	 * Toggles the grid strip with a 300 ms vertical slide. Hiding records the strip height and
	 * slides the panel down by it, then sets the strip GONE. Showing makes the strip visible and
	 * slides it up from that height to 0. For example, with a 240 px strip, hiding animates Y from
	 * 0 to 240 and showing from 240 to 0.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void GamesMenu() {
		if (!showingCreate) { // 没有显示
			mLin_Games_Btn.setVisibility(View.VISIBLE); // 共用设置
			mLin_Games_Msg.setVisibility(View.VISIBLE);

			// 动画效果.
			TranslateAnimation showAnim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.ABSOLUTE, createHeight,
					TranslateAnimation.ABSOLUTE, 0); // 从隐藏到完全显示.
			showAnim.setDuration(300);
			showAnim
					.setAnimationListener(new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 清除创建状态的动画效果.
							TranslateAnimation anim = new TranslateAnimation(
									0.0f, 0.0f, 0.0f, 0.0f);
							mLin_Games.setAnimation(anim);
							mLin_Games_Btn
									.setBackgroundDrawable(mLin_Games_Btn_drawable_down);
						}
					});
			mLin_Games.startAnimation(showAnim);

			// 显示创建内容
			if (!showingCreate) {
				showingCreate = true;
			}
		} else { // 要隐藏
			// The flag flips at once, so a second tap during the 300 ms slide takes the show
			// branch.
			showingCreate = false;
			mLin_Games_Btn.setVisibility(View.VISIBLE);
			// Read while the strip is still laid out and visible, so it equals the distance the
			// panel must slide.
			createHeight = mLin_Games_Msg.getHeight();

			// 动画效果.
			TranslateAnimation hideAnim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					0, TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, createHeight); // 从完全显示到隐藏
			hideAnim.setDuration(300);
			hideAnim
					.setAnimationListener(new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 清除隐藏的动画效果.
							TranslateAnimation anim = new TranslateAnimation(
									0.0f, 0.0f, 0.0f, 0.0f);
							mLin_Games.setAnimation(anim);
							// 设置点击时状态.
							mLin_Games_Msg.setVisibility(View.GONE);
							mLin_Games_Btn
									.setBackgroundDrawable(mLin_Games_Btn_drawable_up);
						}
					});
			mLin_Games.startAnimation(hideAnim);
		}
	}

	/**
	 * Rebuilds the root with the detail view filling it and the games panel aligned to the bottom.
	 * createDetailView assigns title, downBtn, platBtn and the other view fields, so initView and
	 * initDetailData must run after it.
	 */
	private void saveViewDetailsInfo() {
		// Detaches mLin_Games from its current parent; adding a view that still has a parent
		// throws IllegalStateException.
		mRel_Main.removeAllViews();

		RelativeLayout.LayoutParams detail_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams mLin_Games_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mLin_Games_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRel_Main.addView(createDetailView(), detail_Params);
		mRel_Main.addView(mLin_Games, mLin_Games_Params);

		setContentView(mRel_Main);

		initView();
		initDetailData();
	}

	/**
	 * News counterpart of saveViewDetailsInfo; it sets isNewBack first so the handler and the back
	 * key treat the news layout as current.
	 */
	private void saveViewNewsInfo() {

		isNewBack = true;
		mRel_Main.removeAllViews();

		RelativeLayout.LayoutParams News_Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams mLin_Games_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mLin_Games_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRel_Main.addView(createNewsView(), News_Params);
		mRel_Main.addView(mLin_Games, mLin_Games_Params);

		setContentView(mRel_Main);

		initNewsView();
		initNewsData();
	}

	/**
	 * Builds the detail page: an orange header with a 50 dp icon, title, category and size, a row
	 * with download and gift buttons, and a scrolling intro below a banner image.
	 */
	private View createDetailView() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(Color.parseColor("#ebe3c9"));

		LinearLayout containerLinear = new LinearLayout(this);
		containerLinear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout topLinear = new LinearLayout(this);
		topLinear.setBackgroundColor(Color.parseColor("#ed7f0a"));

		int padding = DensityUtil.dip2px(
				this, 12);
		topLinear.setPadding(padding, padding, padding, padding);
		LayoutParams topParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLinear.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout iconLinear = new LinearLayout(this);
		LayoutParams iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		icon = new ImageView(this);
		icon.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_icon_no.png"));
		LayoutParams imageParams = new LayoutParams(DensityUtil.dip2px(
				this, 50), DensityUtil.dip2px(this,
				50));
		iconLinear.addView(icon, imageParams);
		topLinear.addView(iconLinear, iconParams);

		LinearLayout titleContainerLinear = new LinearLayout(this);
		titleContainerLinear.setPadding(DensityUtil.dip2px(
				this, 6), 0, 0, 0);
		LayoutParams titleContainerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleContainerLinear.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLinear = new LinearLayout(this);
		LayoutParams titleLinearParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		title = new TextView(this);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.setSingleLine(true);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setTextSize(17);
		// Placeholder text; initDetailData replaces it.
		title.setText("aaaa");
		titleLinear.addView(title, titleParams);
		titleContainerLinear.addView(titleLinear, titleLinearParams);

		LinearLayout infoLinear = new LinearLayout(this);
		LayoutParams infoLinearParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLinear.setPadding(0, DensityUtil.dip2px(
				this, 6), 0, 0);
		infoLinear.setOrientation(LinearLayout.HORIZONTAL);

		category = new TextView(this);
		LayoutParams categoryParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		category.setSingleLine(true);
		category.setTextColor(Color.parseColor("#ffffff"));
		category.setTextSize(12);
		category.setText("bbbbb");
		infoLinear.addView(category, categoryParams);

		size = new TextView(this);
		LayoutParams sizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		size.setSingleLine(true);
		size.setTextColor(Color.parseColor("#ffffff"));
		size.setTextSize(12);
		size.setText("ccc");
		infoLinear.addView(size, sizeParams);
		titleContainerLinear.addView(infoLinear, infoLinearParams);

		topLinear.addView(titleContainerLinear, titleContainerParams);
		containerLinear.addView(topLinear, topParams);

		LinearLayout btnLinear = new LinearLayout(this);
		LayoutParams btnLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLinear.setPadding(DensityUtil.dip2px(this, 30),
				DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 30),
				DensityUtil.dip2px(this, 12));

		LinearLayout downBtnLinear = new LinearLayout(this);
		LayoutParams downBtnLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both button wrappers get weight 1, so the row is split evenly between them.
		downBtnLinearParams.weight = 1;
		downBtn = new Button(this);
		LayoutParams downBtnParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		downBtnParams.gravity = Gravity.CENTER;
		downBtn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_g58.9.png"));
		downBtn.setPadding(DensityUtil.dip2px(this, 30), 0,
				DensityUtil.dip2px(this, 30), 0);
		downBtn.setText("下载游戏");
		downBtn.setTextColor(Color.parseColor("#ffffff"));
		downBtn.setTextSize(15);
		// Fixed ids 101 and 102 distinguish the download and gift buttons.
		downBtn.setId(101);
		downBtnLinear.addView(downBtn, downBtnParams);
		btnLinear.addView(downBtnLinear, downBtnLinearParams);

		LinearLayout platBtnLinear = new LinearLayout(this);
		LayoutParams platBtnLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platBtnLinearParams.weight = 1;
		platBtn = new Button(this);
		LayoutParams platBtnParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platBtnParams.gravity = Gravity.CENTER;
		platBtn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_y58.9.png"));
		platBtn.setPadding(DensityUtil.dip2px(this, 30), 0,
				DensityUtil.dip2px(this, 30), 0);
		platBtn.setText("领取礼包");
		platBtn.setTextColor(Color.parseColor("#ffffff"));
		platBtn.setTextSize(15);
		platBtn.setId(102);
		platBtnLinear.addView(platBtn, platBtnParams);
		btnLinear.addView(platBtnLinear, platBtnLinearParams);
		containerLinear.addView(btnLinear, btnLinearParams);

		ScrollView scrollView = new ScrollView(this);
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout detailLinear = new LinearLayout(this);
		LayoutParams detailLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		detailLinear.setPadding(DensityUtil.dip2px(
				this, 12), 0, DensityUtil.dip2px(this,
				12), 0);

		detailLinear.setOrientation(LinearLayout.VERTICAL);
		gameIcon = new ImageView(this);
		gameIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams gameIconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameIconParams.bottomMargin = DensityUtil.dip2px(this, 5);
		gameIconParams.gravity = Gravity.CENTER_HORIZONTAL;
		detailLinear.addView(gameIcon, gameIconParams);

		LinearLayout gameDeatilLayout = new LinearLayout(this);
		LayoutParams gameDetailLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gameDetailLinearParams.bottomMargin = DensityUtil.dip2px(this, 5);
		gameDetailLinearParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		TextView detailText = new TextView(this);
		detailText.setTextColor(Color.parseColor("#7f3000"));
		detailText.setTextSize(15);
		detailText.setText("【游戏简介】");
		LayoutParams detailTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameDeatilLayout.addView(detailText, detailTextParams);
		detailLinear.addView(gameDeatilLayout, gameDetailLinearParams);

		content = new TextView(this);
		LayoutParams detailParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setTextColor(Color.parseColor("#936549"));
		content.setTextSize(14);
		detailLinear.addView(content, detailParams);

		LinearLayout identifyLayout = new LinearLayout(this);
		LayoutParams identifyLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		identifyLinearParams.bottomMargin = DensityUtil.dip2px(
				this, 20);
		identifyLinearParams.gravity = Gravity.CENTER;

		identifyLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView identify = new ImageView(this);
		LayoutParams identifyParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		identifyLayout.addView(identify, identifyParams);
		detailLinear.addView(identifyLayout, identifyLinearParams);

		scrollView.addView(detailLinear, detailLinearParams);

		containerLinear.addView(scrollView, scrollParams);
		FrameLayout.LayoutParams frmaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameLayout.addView(containerLinear, frmaParams);

		return frameLayout;
	}

	/**
	 * Builds the news page. It has the same header without the icon and a source line instead of
	 * category and size, and only the gift button, so initNewsView wires just platBtn.
	 */
	private View createNewsView() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(Color.parseColor("#ebe3c9"));

		LinearLayout containerLinear = new LinearLayout(this);
		containerLinear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout topLinear = new LinearLayout(this);
		topLinear.setBackgroundColor(Color.parseColor("#ed7f0a"));

		int padding = DensityUtil.dip2px(
				this, 12);
		topLinear.setPadding(padding, padding, padding, padding);
		LayoutParams topParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topLinear.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout titleContainerLinear = new LinearLayout(this);
		titleContainerLinear.setPadding(DensityUtil.dip2px(
				this, 6), 0, 0, 0);
		LayoutParams titleContainerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleContainerLinear.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLinear = new LinearLayout(this);
		LayoutParams titleLinearParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		title = new TextView(this);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.setSingleLine(true);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setTextSize(17);
		title.setText("aaaa");
		titleLinear.addView(title, titleParams);
		titleContainerLinear.addView(titleLinear, titleLinearParams);

		LinearLayout infoLinear = new LinearLayout(this);
		LayoutParams infoLinearParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLinear.setPadding(0, DensityUtil.dip2px(
				this, 6), 0, 0);
		infoLinear.setOrientation(LinearLayout.HORIZONTAL);

		TextView fmTextView = new TextView(this);
		LayoutParams fmTextViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fmTextView.setSingleLine(true);
		fmTextView.setTextColor(Color.parseColor("#ffffff"));
		fmTextView.setTextSize(12);
		fmTextView.setText("来源:");

		fm = new TextView(this);
		LayoutParams fmParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		fm.setSingleLine(true);
		fm.setTextColor(Color.parseColor("#ffffff"));
		fm.setTextSize(12);
		fm.setText("bbbbb来源");

		infoLinear.addView(fmTextView, fmTextViewParams);
		infoLinear.addView(fm, fmParams);
		titleContainerLinear.addView(infoLinear, infoLinearParams);

		topLinear.addView(titleContainerLinear, titleContainerParams);
		containerLinear.addView(topLinear, topParams);

		LinearLayout btnLinear = new LinearLayout(this);
		LayoutParams btnLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLinear.setPadding(DensityUtil.dip2px(this, 30),
				DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 30),
				DensityUtil.dip2px(this, 12));

		LinearLayout platBtnLinear = new LinearLayout(this);
		LayoutParams platBtnLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platBtnLinearParams.weight = 1;
		platBtn = new Button(this);
		LayoutParams platBtnParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platBtnParams.gravity = Gravity.CENTER;
		platBtn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_y58.9.png"));
		platBtn.setPadding(DensityUtil.dip2px(this, 30), 0,
				DensityUtil.dip2px(this, 30), 0);
		platBtn.setText("领取礼包");
		platBtn.setTextColor(Color.parseColor("#ffffff"));
		platBtn.setTextSize(15);
		platBtn.setId(102);
		platBtnLinear.addView(platBtn, platBtnParams);
		btnLinear.addView(platBtnLinear, platBtnLinearParams);
		containerLinear.addView(btnLinear, btnLinearParams);

		ScrollView scrollView = new ScrollView(this);
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout detailLinear = new LinearLayout(this);
		LayoutParams detailLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		detailLinear.setPadding(DensityUtil.dip2px(
				this, 12), 0, DensityUtil.dip2px(this,
				12), 0);

		detailLinear.setOrientation(LinearLayout.VERTICAL);

		LinearLayout gameDeatilLayout = new LinearLayout(this);
		LayoutParams gameDetailLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		gameDetailLinearParams.bottomMargin = DensityUtil.dip2px(this, 5);
		gameDetailLinearParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		detailLinear.addView(gameDeatilLayout, gameDetailLinearParams);

		content = new TextView(this);
		LayoutParams detailParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setTextColor(Color.parseColor("#936549"));
		content.setTextSize(14);
		detailLinear.addView(content, detailParams);

		LinearLayout identifyLayout = new LinearLayout(this);
		LayoutParams identifyLinearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		identifyLinearParams.bottomMargin = DensityUtil.dip2px(
				this, 20);
		identifyLinearParams.gravity = Gravity.CENTER;

		identifyLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView identify = new ImageView(this);
		LayoutParams identifyParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		identifyLayout.addView(identify, identifyParams);
		detailLinear.addView(identifyLayout, identifyLinearParams);

		scrollView.addView(detailLinear, detailLinearParams);

		containerLinear.addView(scrollView, scrollParams);
		FrameLayout.LayoutParams frmaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		frameLayout.addView(containerLinear, frmaParams);

		return frameLayout;
	}

	/**
	 * 初始化游戏详细数据
	 */
	private void initDetailData() {
		isNewBack = false;
		if (push.game != null) {

			title.setText(push.game.name != null ? push.game.name : "");
			category
					.setText(push.game.categoryName != null ? push.game.categoryName
							: "");
			// For example, a size of 5242880 bytes and version 1.2 give "大小:5.00M | 版本:1.2".
			String sizet = ("大小:" + paresAppSize(push.game.size)
					+ "M | 版本:" + (push.game.versionName != null ? push.game.versionName
					: ""));
			size.setText(sizet);
			content
					.setText(push.game.introduce != null ? push.game.introduce
							: "");
			if (!TextUtils.isEmpty(push.game.logo)) {
				setImageByUrl(icon, icon, push.game.logo, 1);
			}
			if (!TextUtils.isEmpty(push.game.gameBannerIcon)) {
				setImageByUrl(gameIcon, gameIcon,
						push.game.gameBannerIcon, -1);
			}
		}
	}

	/**
	 * Restores push.news if needed and sets title and source. On the first call it shows a loading
	 * text and parses the HTML on a Timer thread after 100 ms, posting the result to the handler
	 * with code 257. Later calls reuse newsText directly.
	 */
	private void initNewsData() {
		if (push.news == null) {
			push.news = news;
		}
		title.setText(push.news.title);

		//开启另一个线程解析新闻内容
		if (newsText == null) {
			content.setText("新闻加载中...");
			content.setGravity(Gravity.CENTER);

			// Html.fromHtml calls imageGetter, which can fetch images over the network
			// synchronously, so the parse runs off the UI thread.
			java.util.Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					newsText = Html
							.fromHtml(
									push.news.content,
									imageGetter, null);
					Message msg = new Message();
					msg.what = 257;
					msg.obj = newsText;
					handler.sendMessage(msg);
				}
			}, 100);
		} else {
			content.setText(newsText);
		}

		fm.setText(push.news.fm);
		// Marks the type as news so the back key returns from a game detail page to this article.
		currentPushTypeNew = "1";
	}

	/**
	 * Tries the SD cache first, then the network, saving what it downloads. It scales the image to
	 * pic_width while keeping its aspect ratio; for example, 400x300 at a width of 720 gives
	 * bounds of 720x540. A failed load returns null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			Bitmap bitmap = imgLoader.getBitmapFromSD(source);
			if (bitmap == null) {
				bitmap = CustomerHttpClient.getBitmapFromUrl(mActivity, source);
				imgLoader.saveBitmapToSD(bitmap, source);
			}
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
				float pic_X_Y = ((float) drawable.getIntrinsicHeight() / (float) drawable
						.getIntrinsicWidth());
				drawable.setBounds(0, 0, pic_width,
						(int) (pic_width * pic_X_Y));
			}
			return drawable;
		}
	};
	/**
	 * Receives the parsed news text from the timer thread and applies it only if the news layout
	 * is still showing; otherwise content belongs to a detail view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 257:
				if (isNewBack) {
					content.setText((CharSequence) msg.obj);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Converts bytes to megabytes with two decimals, for example 1572864 to "1.50". String.format
	 * uses the default locale, so the decimal separator follows it.
	 */
	public static String paresAppSize(long size) {
		float capt = size / (1024f * 1024f);
		return String.format("%1$.2f", capt);
	}

	/**
	 * Wires the detail buttons. The gift button needs a non-empty platformUrl; it opens a fixed
	 * activity of the hard-coded companion package if that package is installed, otherwise it
	 * calls postDownPlatform. The download button starts the game download and reports the click.
	 */
	private void initView() {
		platBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(push.platformUrl)) {
					try {
						if (checkAppExist(mActivity, "com.molon.v5game")) {
							Intent intent = new Intent();
							ComponentName cn = new ComponentName(
									"com.molon.v5game",
									"com.molon.v5game.MainContainerActivityGroup");
							intent.setComponent(cn);
							intent.setAction("com.intent.action.v5game");
							intent.putExtra("gameId", VG_GameCenter.gameId);
							startActivity(intent);
						} else {
							postDownPlatform(push.platformUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		downBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				down(mActivity, push);
				pushClick();
			}
		});
	}

	/**
	 * Same gift-button logic as initView; the news layout has no download button.
	 */
	private void initNewsView() {
		platBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(push.platformUrl)) {
					try {
						if (checkAppExist(mActivity, "com.molon.v5game")) {
							Intent intent = new Intent();
							ComponentName cn = new ComponentName(
									"com.molon.v5game",
									"com.molon.v5game.MainContainerActivityGroup");
							intent.setComponent(cn);
							intent.setAction("com.intent.action.v5game");
							intent.putExtra("gameId", VG_GameCenter.gameId);
							startActivity(intent);
						} else {
							postDownPlatform(push.platformUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 检查指定包名的应用是否已安装
	 */
	private boolean checkAppExist(Context context, String packgeName) {
		boolean result = false;
		if (context == null || TextUtils.isEmpty(packgeName)) {
			return result;
		}

		try {
			context.getPackageManager().getApplicationInfo(packgeName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * Tags the view with its url so the asynchronous callback can find it with findViewWithTag,
	 * which also matches the parent view itself. A bitmap already available is applied at once;
	 * otherwise a default asset is set unless defaultRid is -1, in which case the view is hidden.
	 */
	public void setImageByUrl(View parent, ImageView icon, String url,
			int defaultRid) {
		icon.setVisibility(View.VISIBLE);
		icon.setTag(url);
		Bitmap bitmap = imgLoader.loadBitmap(url, new AsyncBitmapLoader.ImageCallback() {
			// 图片异步加载完成后回调
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				ImageView img = (ImageView) parent.findViewWithTag(imageUrl);
				if (img != null) {
					img.setVisibility(View.VISIBLE);
					Matrix matrix = new Matrix();
					// A scale of 1 by 1 makes createBitmap return a same-size copy of the loaded
					// image.
					matrix.postScale(1F, 1F);
					img.setImageMatrix(matrix);
					Bitmap resizedBitmap = Bitmap.createBitmap(imageBitmap, 0,
							0, imageBitmap.getWidth(), imageBitmap.getHeight(),
							matrix, true);
					img.setImageBitmap(resizedBitmap);
				}
			}

		});
		// 如果内存中不存在则为其设置默认图片
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postScale(1F, 1F);
			icon.setImageMatrix(matrix);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
					.getWidth(), bitmap.getHeight(), matrix, true);
			icon.setImageBitmap(resizedBitmap);
		} else {
			// defaultRid is only compared with -1; its value is not used as a resource id.
			if (defaultRid != -1) {
				icon.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mActivity, "vg_icon_no.png"));
			} else {
				icon.setVisibility(View.GONE);
			}
		}
		return;
	}

	@Override
	public void urlRequestStart(Object result) {

	}

	/**
	 * Handles the click-report response parsed by PushParser. If it holds a PushInfoVo, the
	 * current push id is kept on it and it is cached under its game id. The entry at pagenum in
	 * its game list then becomes push.game and the detail view is rebuilt.
	 */
	@Override
	public void urlRequestEnd(CallBackResult result) {
		if (null != result.obj) {
			ResponseResultVO rr = (ResponseResultVO)result.obj;
			if (null != rr.obj&&rr.obj instanceof PushInfoVo) {
				PushInfoVo infoVo = (PushInfoVo) rr.obj;
				infoVo.id = push.id;
				if (null != infoVo.game) {
					VG_GameCenter.getInstance().saveCache(infoVo.game.id, infoVo);
				}
				// The returned game list must have more than pagenum entries.
				push.game = infoVo.gameList.get(pagenum);
				push.type = currentPushTypeNew;
				saveViewDetailsInfo();
			}
		}
	}

	@Override
	public void urlRequestException(Object result) {

	}
	
	/**
	 * 通知后台点击
	 */
	private void pushClick() {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", VG_GameCenter.appid);
			json.put("id", push.id);
			json.put("refId", push.game.id);
			json.put("popularGameId", push.game.popularGameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IJsonParse parse = new PushParser();
		HttpUtil.getInstance().doPost(mActivity, "https://m.gamehub.example/service/push/push_click", json.toString(), this,parse);
	}

	/**
	 * Registers an ExPush listener, built with the current pagenum, on the push's game and starts
	 * its download.
	 */
	public static synchronized void down(Context mActivity, PushInfoVo push) {
		ExPush exPush = new ExPush(mActivity, push, push.game,pagenum);
		Mlog.i(TAG, "进入ExPush！！！" + push.appGameId + "," + push.id);
		push.game.addChangeListenner(exPush);
		push.game.startDownload(mActivity);
	}

	/**
	 * checkPlatformApk returns a local apk path when one is available, and that file is opened
	 * with the package-archive MIME type to install it. Otherwise a toast is shown and a download
	 * starts through a GameVo built here, with -1 as its page index.
	 */
	private void postDownPlatform(String url) {
		String filepath = VG_GameCenter.getInstance().checkPlatformApk(mActivity, url);
		if (filepath != null) {
			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(android.content.Intent.ACTION_VIEW);
			String t = "application/vnd.android.package-archive";
			File file = new File(filepath);
			Uri uri = Uri.fromFile(file);

			installIntent.setDataAndType(uri, t);
			startActivity(installIntent);
		} else {
			Toast.makeText(mActivity, "下载安装V5手游平台后方能领取礼包", Toast.LENGTH_LONG)
					.show();
			GameVo gameVo = new GameVo();
			gameVo.name = "V5手游平台";
			gameVo.packageName = "com.molon.v5game";
			gameVo.url = url;

			ExPush exPush = new ExPush(mActivity, push,
					gameVo,-1);
			gameVo.addChangeListenner(exPush);
			gameVo.startDownload(mActivity);
		}
	}

	/**
	 * Gives one grid cell per game, a 50 dp logo above its name; tapping a cell switches the
	 * detail page to that game. A new cell is built on every call and convertView is ignored.
	 */
	private class GamesAdapter extends BaseAdapter {
		private ArrayList<GameVo> gameList;
		private Context mContext;

		public GamesAdapter(Context context, ArrayList<GameVo> gameList) {
			this.gameList = gameList;
			mContext = context;
		}

		public int getCount() {
			return gameList.size();
		}

		public Object getItem(int position) {
			return gameList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup view_parent) {

			LinearLayout linearLayout = new LinearLayout(mContext);
			final ImageView imageView = new ImageView(mContext);
			final TextView textView = new TextView(mContext);

			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			LayoutParams imageView_Params = new LayoutParams(
					DensityUtil.dip2px(
							mContext, 50), DensityUtil.dip2px(mContext,
							50));

			// The logo url tag lets the async callback find this image inside the grid.
			imageView.setTag(gameList.get(position).logo);
			Bitmap bitmap = imgLoader.loadBitmap(gameList.get(position).logo,
					new AsyncBitmapLoader.ImageCallback() {
						// 图片异步加载完成后回调
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							ImageView img = (ImageView) view_parent
									.findViewWithTag(imageUrl);
							if (img != null) {
								img.setImageBitmap(imageBitmap);
							}
						}
					});

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}

			LayoutParams textView_Params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView_Params.topMargin = DensityUtil.dip2px(
					mContext, 3);

			textView.setText(gameList.get(position).name);
			// Size is given in pixels from dip2px(14), so it scales with density but not with the
			// user's font-size setting.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext,
							14));

			linearLayout.addView(imageView, imageView_Params);
			linearLayout.addView(textView, textView_Params);
			
			pushWithTag = position;
			linearLayout.setTag(pushWithTag);
			linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Reads push.gameList while the label reads the adapter's list; initGames
						// passed the same list reference to the adapter.
						GameVo game = push.gameList.get(position);
						// pagenum must follow the shown game because urlRequestEnd and down both
						// index with it.
						pagenum = position;
						push.game = game;
						push.type = currentPushTypeNew;
						saveViewDetailsInfo();
						Toast.makeText(mContext,
								"您点击了：" + gameList.get(position).name,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			return linearLayout;
		}
	}
	
	/**
	 * Reuses this activity for a new push. An optional "pagenum" string picks the shown game from
	 * the push's game list, and a missing push finishes the activity. news and gameVo keep their
	 * values from onCreate.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);

		push = (PushInfoVo) getIntent().getSerializableExtra("pushdata");
		String page = getIntent().getStringExtra("pagenum");
		if (page != null && push != null) {
			// Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
			pagenum = Integer.parseInt(page);
			push.game = push.gameList.get(pagenum);
		}

		if (push == null) {
			mActivity.finish();
			return;
		}

		if ("1".equals(push.type)) {
			saveViewNewsInfo();
		} else {
			saveViewDetailsInfo();
		}
	}

	/**
	 * For a back press on a news push, the detail cache is cleared, then a detail page returns to
	 * the article while the article itself finishes the activity. On a type "2" push, back
	 * restores the original game if another one is shown, else it finishes. Other keys and types
	 * go to the default handling; the handled back paths return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ("1".equals(currentPushTypeNew)) {
				VG_GameCenter.getInstance().gamesDetailCache.clear();
				if (!isNewBack) {
					saveViewNewsInfo();
					break;
				} else {
					mActivity.finish();
					break;
				}
			} else if ("2".equals(currentPushTypeNew)) {
				VG_GameCenter.getInstance().gamesDetailCache.clear();
				Mlog.i(TAG, "清除缓存！！！");
				if (push.game.id != gameVo.id) {
					push.game = gameVo;
					// Refills data only; the detail layout and the current pagenum stay as they
					// are.
					initDetailData();
					break;
				}else {
					mActivity.finish();
					break;
				}
			}
			// 其他类型交由默认处理
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
