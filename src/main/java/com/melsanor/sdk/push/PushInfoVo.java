/*
 * Push payload parsed from JSON. The string fields come through the null-safe readers of
 * ParseBaseVo, and the nested game and news objects are parsed into their own value types when
 * present.
 */
package com.melsanor.sdk.push;

import com.melsanor.sdk.net.ParseBaseVo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 推送信息：游戏推送或资讯推送（type 为 "1"）
 */
public class PushInfoVo extends ParseBaseVo implements Serializable {

	private static final long serialVersionUID = 2873617020183744551L;

	public String id;
	// 1:资讯 其他:游戏
	public String type;
	// V5手游平台下载地址
	public String platformUrl;
	// 游戏在V5手游平台的ID
	public String appGameId;
	public GameVo game;
	public ArrayList<GameVo> gameList = new ArrayList<GameVo>();
	public NewsDataVo news;

	@Override
	public void parseJson(JSONObject json) {
		id = getString(json, "id");
		type = getString(json, "type");
		platformUrl = getString(json, "platformUrl");
		appGameId = getString(json, "appGameId");
		// optJSONObject yields null when the key is missing or is not an object, so game and news
		// stay null unless the payload carries them.
		if (json.optJSONObject("game") != null) {
			game = new GameVo();
			game.parseJson(json.optJSONObject("game"));
		}
		if (json.optJSONObject("news") != null) {
			news = new NewsDataVo();
			news.parseJson(json.optJSONObject("news"));
		}
	}
}
