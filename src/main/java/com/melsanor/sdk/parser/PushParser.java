/*
 * Turns a push reply into value objects. With a "list" array it returns an ArrayList of
 * PushInfoVo, and a "gameList" array, if present, is read once into GameVo objects and attached to
 * every item. With only "gameList" it returns a single PushInfoVo holding that list. With neither
 * key, or when any JSON read throws, it returns null.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.push.GameVo;
import com.melsanor.sdk.push.PushInfoVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {
		try {
			if (json.has(ResponseResultVO.LIST)) {
				JSONArray gsGameJsonArray = null;
				ArrayList<GameVo> gameList = null;
				if (json.has("gameList")) {
					gsGameJsonArray = json.getJSONArray("gameList");
					gameList = new ArrayList<GameVo>();
					int length = gsGameJsonArray.length();
					for (int i = 0; i < length; i++) {
						GameVo gameVo = new GameVo();
						gameVo.parseJson(gsGameJsonArray.getJSONObject(i));
						gameList.add(gameVo);
					}
				}

				JSONArray pushJsonArray = json.getJSONArray(ResponseResultVO.LIST);
				ArrayList<PushInfoVo> resultList = new ArrayList<PushInfoVo>();
				for (int i = 0; i < pushJsonArray.length(); i++) {
					PushInfoVo pushInfoVo = new PushInfoVo();
					pushInfoVo.parseJson(pushJsonArray.getJSONObject(i));
					if(gameList != null){
						// Each item receives the same list instance, so a change made through one
						// entry shows in all of them.
						pushInfoVo.gameList = gameList;
					}
					resultList.add(pushInfoVo);
				}
				return resultList;
			} else if (json.has("gameList")) {
				JSONArray gsGameJsonArray = json.getJSONArray("gameList");
				ArrayList<GameVo> gameList = new ArrayList<GameVo>();
				int length = gsGameJsonArray.length();
				for (int i = 0; i < length; i++) {
					GameVo gameVo = new GameVo();
					gameVo.parseJson(gsGameJsonArray.getJSONObject(i));
					gameList.add(gameVo);
				}
				PushInfoVo pushInfoVo = new PushInfoVo();
				pushInfoVo.gameList = gameList;
				return pushInfoVo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
