/*
 * News item parsed from server JSON, with string constants naming some of its JSON keys. parseJson
 * reads every field inside one try block. If a read throws, fields before it keep their new values
 * and fields after it keep their old ones. The exception is only printed.
 */
package com.melsanor.sdk.push;

import com.melsanor.sdk.net.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

public class NewsDataVo extends ParseBaseVo implements Serializable
{
	public static final long serialVersionUID = 4994738658012647933L;

	/**固定字段*/
	public static final String _ID = "_id";
	public static final String GAME_ID = "gameId";
	public static final String TYPE = "type";
	public static final String TYPE_CN = "typeCn";
	public static final String CHILD_TYPE = "childType";
	public static final String CHILD_TYPE_CN = "childTypeCn";
	public static final String ICONS = "icons";
	public static final String IMGS = "imgs";
	public static final String TITLE = "title";
	public static final String SUBSTATUS = "subStatus";
	public static final String TIPS = "tips";

	/**id*/
	public long id;
	/**游戏ID*/
	public long gameId;
	/**类型*/
	public int type;
	/**子类型*/
	public int childType;
	/**类型中文*/
	public String typeCn;
	/**子类型中文*/
	public String childTypeCn;
	/**游戏icon*/
	public String icons;
	/**游戏images*/
	public String imgs;
	/**游戏title*/
	public String title;
	/**游戏content*/
	public String content;
	/**游戏createTime*/
	public String createTime;
	/**fm*/
	public String fm;
	/**游戏tips*/
	public String tips;
	/**wrapType*/
	public int wrapType;
	
	
	@Override
	public void parseJson(JSONObject json)
	{
		try
		{
			id = getLong(json, "id");
			gameId = getLong(json, "gameId");
			type = getInt(json, "type");
			childType = getInt(json, "childType");
			typeCn = getString(json, "typeCn");
			childTypeCn = getString(json, "childTypeCn");
			icons = getString(json, "icons");
			imgs = getString(json, "imgs");
			title = getString(json, "title");
			createTime = getString(json, "createTime");
			tips = getString(json, "tips");
	
			
			// wrapType, fm, content and createTime have no key constant above.
			wrapType = getInt(json, "wrapType");
			fm = getString(json, "fm");
			content = getString(json, "content");	
		}catch(Exception exp){
			exp.printStackTrace();
		}

	}
	@Override
	public String toString()
	{
		return "NewsDataVo [id=" + id + ", gameId=" + gameId + ", type="
				+ type + ", childType=" + childType + ", typeCn=" + typeCn
				+ ", childTypeCn=" + childTypeCn + ", icons=" + icons
				+ ", imgs=" + imgs + ", title=" + title + ", content="
				+ content + ", fm=" + fm + ", createTime="
				+ createTime + ", tips=" + tips + ", wrapType=" + wrapType
				+ "]";
	}

}
