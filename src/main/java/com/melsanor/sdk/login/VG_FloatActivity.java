/*
 * Hosts VG_FloatDialog over a full-screen asset background with no title bar. When the dialog
 * reports OnCancel, the activity finishes, so closing the dialog also closes its host.
 */
package com.melsanor.sdk.login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.melsanor.sdk.utils.UIUtil;

public class VG_FloatActivity extends Activity{

	private RelativeLayout mRel_Main = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		VG_FloatDialog vg_FloatDialog = new VG_FloatDialog(this);
		vg_FloatDialog.show();
		vg_FloatDialog.setOnOutListener(new VG_FloatDialog.OnOutListener() {
			
			@Override
			public void OnCancel() {
				VG_FloatActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * onCreate calls requestWindowFeature before this runs, because the feature must be requested
	 * before setContentView.
	 */
	private void initView(){
		final Drawable mRel_Main_drawable = UIUtil.getDrawableFromAssets(this,
                "VG_login_dialogbackgroung.png");
		
		mRel_Main = new RelativeLayout(this);
		mRel_Main.setBackgroundDrawable(mRel_Main_drawable);
		setContentView(mRel_Main);
	}

}
