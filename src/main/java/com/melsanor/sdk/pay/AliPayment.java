/*
 * Alipay payment channel built on PaymentHttp. After the init request succeeds with resultCode
 * "0000", it joins the signed order string and hands it to MobileSecurePayer together with
 * mHandler. When the payer posts an RQF_PAY message, the handler reads resultStatus, checks the
 * signature, and reports the outcome to the server through sdkResult. It also reports the outcome
 * to the caller through payCallback. mProgress is shared: it is shown when payment starts and
 * dismissed when the result message arrives.
 */
package com.melsanor.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.vo.UnionInfoVo;

public class AliPayment extends PaymentHttp {
	private static final String TAG = "AliPayment";

	private ProgressDialog mProgress = null;

	/**
	 * Appended after the signature so the order string states the signing algorithm.
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * Dismiss errors are only logged; nulling the field makes a second call do nothing.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// msg.obj must be the result String; any other type throws, and the outer catch
				// only logs it.
				String strRet = (String) msg.obj;
				Mlog.e(TAG, strRet);
				switch (msg.what) {
				case AlixId.RQF_PAY: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					// 处理交易结果
					try {
						// Example: in "resultStatus={9000};memo={...}" the start index is that of
						// "resultStatus=" plus 14 (the length of "resultStatus={"), and the end
						// index is that of "};memo=", giving "9000"; if either marker is missing,
						// substring throws and the catch below reports failure.
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						PaymentResult paymentResult = new PaymentResult();

						paymentResult.respCode = tradeStatus;

						// 校验签名
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();

						// A checkSign value of 1 reports FAIL to the server with the status; this
						// branch does not call payCallback.
						if (retVal == 1) {
							paymentResult.payResCode = SdkResult.FAIL;
							paymentResult.payResDesc = "支付失败";
							paymentResult.respDesc = "您的订单信息已被非法篡改";
							sdkResult(SdkResult.FAIL,
									tradeStatus);
						} else {

							// "9000" maps to SUCCESS, "6001" to CANCEL, and any other status to
							// FAIL, each reported to the server with the raw status.
							if ("9000".equals(tradeStatus)) {
								paymentResult.payResCode = SdkResult.SUCCESS;
								paymentResult.payResDesc = "支付成功";
								paymentResult.respDesc = paymentResult.payResDesc;
								sdkResult(SdkResult.SUCCESS,
										tradeStatus);
							}
							// 判断resultStatus 为非“9000”则代表可能支付失败
							else if ("6001".equals(tradeStatus)) {
								paymentResult.payResCode = SdkResult.CANCEL;
								paymentResult.payResDesc = "用户取消支付";
								paymentResult.respDesc = paymentResult.payResDesc;
								sdkResult(SdkResult.CANCEL,
										tradeStatus);
							} else {
								paymentResult.payResCode = SdkResult.FAIL;
								paymentResult.payResDesc = "支付失败";
								paymentResult.respDesc = paymentResult.payResDesc;
								sdkResult(SdkResult.FAIL,
										tradeStatus);
							}
							// The caller is told after the server report has been started.
							_callback.payCallback(paymentResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// On any parse or check error the caller gets FAIL, with the raw result
						// string as respDesc.
						PaymentResult paymentResult = new PaymentResult();
						paymentResult.payResCode = SdkResult.FAIL;
						paymentResult.payResDesc = "支付失败";
						paymentResult.respDesc = ""
								+ strRet;
						_callback.payCallback(paymentResult);
					} 
					break;
				}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void aliPayHandler(Context context, UnionInfoVo vo) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		// When the secure payer is not detected, nothing further runs and no callback fires.
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			try {
				// Example: transData "a=1" and transSign "xyz" give
				// a=1&sign="xyz"&sign_type="RSA".
				String info = new StringBuilder(String.valueOf(vo.transData)).append("&sign=")
						.append("\"").append(vo.transSign).append("\"").append("&").append(getSignType())
						.toString();

				// start the pay.
				Mlog.i("orderInfo:", info);

				MobileSecurePayer msp = new MobileSecurePayer();
				// The payer later posts its result to mHandler with what equal to RQF_PAY.
				boolean bRet = msp.pay(info, mHandler,
						AlixId.RQF_PAY, _context);

				if (bRet) {
					// show the progress bar to indicate that we have started
					// paying.
					closeProgress();
					// The progress dialog is shown only when pay returns true; closeProgress first
					// dismisses any earlier dialog before the reference is replaced.
					mProgress = BaseHelper.showProgress(_context, null,
							"正在支付", false, true);

				}
			} catch (Exception ex) {
				// A failure while starting gives a toast and a FAIL callback; no sdk_result report
				// is sent.
				Toast.makeText(_context, "Failure calling remote service",
						Toast.LENGTH_SHORT).show();
				PaymentResult payResult = new PaymentResult();
				payResult.payResCode = SdkResult.FAIL;
				payResult.payResDesc = "支付失败";
				_callback.payCallback(payResult);
			}

		}

	}

	/**
	 * Turns cancelling a dialog into a back-key press on the given Activity.
	 */
	static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	@Override
	protected void urlRequestHandler(CallBackResult result) {
		PaymentResult paymentResult = new PaymentResult();
		// result.obj is the ResponseResultVO from UnionInfoParser, and its obj is the UnionInfoVo.
		ResponseResultVO response = (ResponseResultVO) result.obj;
		UnionInfoVo vo = (UnionInfoVo) response.obj;
		// "0000" starts the payer; any other code, or a null vo, reports FAIL to the server, and
		// an exception from that report is only logged.
		if (vo != null && "0000".equals(vo.resultCode)) {
			aliPayHandler(_context, vo);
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
		}
	}

}
