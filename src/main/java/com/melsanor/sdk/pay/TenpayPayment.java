/*
 * Tenpay payment channel. After an init reply with resultCode "0000" it opens VG_TenpayActivity
 * with the returned pay url. Any other outcome reports FAIL to both the server and the caller.
 */
package com.melsanor.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.melsanor.sdk.VG_TenpayActivity;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.vo.UnionInfoVo;

public class TenpayPayment extends PaymentHttp {
	private static final String TAG = "TenpayPayment";

	private void tenPayHandler(Context context, UnionInfoVo vo) {
		Intent intent = new Intent(_context, VG_TenpayActivity.class);
		intent.putExtra("strUrl", vo.tenpayPayUrl);
		// Request code 1; the activity's result comes back to _context's onActivityResult, not to
		// this class.
		_context.startActivityForResult(intent, 1);
		Mlog.i(TAG, "-->" + "vo.tenpayPayUrl" + vo.tenpayPayUrl);
	}

	@Override
	protected void urlRequestHandler(CallBackResult result) {
		PaymentResult paymentResult = new PaymentResult();
		ResponseResultVO response = (ResponseResultVO) result.obj;
		UnionInfoVo vo = (UnionInfoVo) response.obj;
		if (vo != null && "0000".equals(vo.resultCode)) {
			tenPayHandler(_context, vo);
		} else {

			paymentResult.payResCode = SdkResult.FAIL;
			paymentResult.payResDesc = "支付失败";
			paymentResult.respCode = vo != null ? vo.resultCode : null;
			paymentResult.respDesc = vo != null ? vo.resultDesc : null;
			try {
				sdkResult(SdkResult.FAIL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The caller gets FAIL with the server's code and description, both null when vo is
			// null.
			_callback.payCallback(paymentResult);
		}
	}

}
