/*
 * Parses an order-check response into public fields. A scalar field is copied only when its key is
 * present and not JSON null. The "payChannels" array becomes PayChannelInfo entries, each filled
 * by the nested class's own parseJson, and channels with id 3 or 4 are left out. Fields whose key
 * is absent keep their prior value, and payChannelList is appended to rather than cleared, so a
 * reused instance carries over data from an earlier response.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOrderInfoVo extends ParseBaseVo {

	public String appName;// Y String 用户应用名称
	public String appId; // Y String 由vgsdk定义
	public String orderId;// Y string support 第三方订单ID
	public String amount;// Y String 分，RMB

	public int payChannelId; // 是否支持支付方式:0-联动支付;1-短信支付;2-支付宝;3-游戏点js易支付;4-闪付;5-批量充值代金卡,6-购
								// YEEPAY, 7 -平台支付宝, 8 -平台微信; 9 -京东; 10 -新浪 ;
								// 11 -苏宁; 12 -百度; 13 -平台浦发银行; 14 -平台兴业银行; 15 -平台平安银
	public String smsInstruction; // Y 如果payChannelId = 1，支付指令编号不能为空
	public String smsPhone; // Y 如果payChannelId = 1,支付接收方手机号不能为空
	public String transId;// Y String 支付平台交易ID
	public	int payMode; // 0 表示移动  1表示联通

	/**
	 * Starts empty and is only ever appended to by parseJson, so parsing twice into the same
	 * instance adds the channels again.
	 */
	public List<PayChannelInfo> payChannelList = new ArrayList<PayChannelInfo>(); // 支持的计费通道
																					// 参见
																					// PayChannelInfo
	public int point; // int N 此次订单获取的游戏点数
	public String resultCode;// Y String 详见结果码
	public String resultDesc;// Y String 结果描述
	
	public String smsBilingId;

	@Override
	public void parseJson(JSONObject jsonObj) {
		// isNull is true for both a missing key and JSON null, so either case leaves the field
		// untouched. For example, a response without "smsPhone" leaves smsPhone null on a fresh
		// instance.
		try {

			if (!jsonObj.isNull("appName")) {
				appName = this.getString(jsonObj, "appName");
			}
			if (!jsonObj.isNull("appId")) {
				appId = this.getString(jsonObj, "appId");
			}
			if (!jsonObj.isNull("orderId")) {
				orderId = this.getString(jsonObj, "orderId");
			}
			if (!jsonObj.isNull("amount")) {
				amount = this.getString(jsonObj, "amount");
			}
			if (!jsonObj.isNull("payChannelId")) {
				payChannelId = this.getInt(jsonObj, "payChannelId");
			}

			if (!jsonObj.isNull("smsInstruction")) {
				smsInstruction = this.getString(jsonObj, "smsInstruction");
			}

			if (!jsonObj.isNull("smsPhone")) {
				smsPhone = this.getString(jsonObj, "smsPhone");
			}

			if (!jsonObj.isNull("transId")) {
				transId = this.getString(jsonObj, "transId");
			}
			if (!jsonObj.isNull("payMode")) {
				payMode = this.getInt(jsonObj, "payMode");
			}
			if (!jsonObj.isNull("point")) {
				point = this.getInt(jsonObj, "point");
			}

			if (!jsonObj.isNull("resultCode")) {
				resultCode = this.getString(jsonObj, "resultCode");
			}

			if (!jsonObj.isNull("resultDesc")) {
				resultDesc = this.getString(jsonObj, "resultDesc");
			}

			if (!jsonObj.isNull("payChannels")) {
				// getJSONArray throws if "payChannels" is present but not an array. The catch
				// below then ends parsing, so smsBilingId, which is read after this block, stays
				// unset.
				JSONArray arrays = jsonObj.getJSONArray("payChannels");
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject objs = arrays.getJSONObject(i);
					PayChannelInfo temp = new PayChannelInfo();
					temp.parseJson(objs);
					// For example, channels with ids 2, 3 and 7 leave a list of two entries, with
					// ids 2 and 7.
					if(temp.payChannelId == 3 || temp.payChannelId == 4){
						//不添加通道3和4
					}else{
						payChannelList.add(temp);
					}
				}
			}
			if(!jsonObj.isNull("smsBilingId")){
				smsBilingId = this.getString(jsonObj, "smsBilingId");
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed; fields parsed before the failing key keep
			// their new values.
			e.printStackTrace();
		}
	}

	/**
	 * 计费通道信息
	 */
	public static class PayChannelInfo extends ParseBaseVo {

		public String name;// String支付类型名称
		public int payChannelId; // 计费通道ID
		public int type; // 计费通道类型
		public String cardTypes; // 0-移动;1-联通;2-电信
		public int cardDenomination; // 0-批量面值;1-固定面值
		public String logo; // 支付通道线色LOGO
		public int point;// 此次订单获得的游戏币

		/**
		 * Uses the same guarded copy as the outer parser, so on a new instance a missing or null
		 * key leaves the field at its Java default of null or 0. The payChannelId read here is the
		 * value the outer loop tests when it drops ids 3 and 4.
		 */
		@Override
		public void parseJson(JSONObject jsonObj) {
			try {

				if (!jsonObj.isNull("name")) {
					name = this.getString(jsonObj, "name");
				}
				if (!jsonObj.isNull("payChannelId")) {
					payChannelId = this.getInt(jsonObj, "payChannelId");
				}
				if (!jsonObj.isNull("type")) {
					type = this.getInt(jsonObj, "type");
				}

				if (!jsonObj.isNull("cardTypes")) {
					cardTypes = this.getString(jsonObj, "cardTypes");
				}

				if (!jsonObj.isNull("cardDenomination")) {
					cardDenomination = this
							.getInt(jsonObj, "cardDenomination");
				}

				if (!jsonObj.isNull("logo")) {
					logo = this.getString(jsonObj, "logo");
				}

				if (!jsonObj.isNull("point")) {
					point = this
							.getInt(jsonObj, "point");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
