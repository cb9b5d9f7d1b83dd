/*
 * Game record filled from server JSON by parseJson, carrying download state through its
 * DownloadController base. Equality and hashing use only id, name and size, so two records with
 * those three values equal match even when other fields differ.
 */
package com.melsanor.sdk.push;

import com.melsanor.sdk.vo.DownloadController;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 游戏VO
 * 
 * 
 */
public class GameVo extends DownloadController implements Serializable
{
	private static final long serialVersionUID = -2257924816843140811L;
	/** 游戏ID */
	public String id;
	/** 游戏类别名称 */
	public String categoryName;
	/** 是否有官网 */
	public boolean hasOfficialSite;
	/** 包名 */
	public String packageName;
	/** 游戏名称 */
	public String name;
	/** 游戏下载链接 */
	public String url;
	/** 游戏versionCode */
	public String versionCode;
	/** 游戏versionName */
	public String versionName;
	/** 游戏logo */
	public String logo;
	/** 游戏大小 */
	public long size;

	/** 游戏介绍 */
	public String introduce;

	/** 游戏限量版*/
	public boolean popularGameId;
	
	public String gameBannerIcon;

	/**
	 * 获取对象
	 * 
	 * @param obj
	 */
	@Override
	public void parseJson(JSONObject obj)
	{
		this.id = getString(obj, "id");
		this.categoryName = getString(obj, "categoryName");
		this.hasOfficialSite = getBoolean(obj, "hasOfficialSite");
		this.packageName = getString(obj, "packageName");
		this.name = getString(obj, "name");
		this.url = getString(obj, "url");
		this.versionCode = getString(obj, "versionCode");
		this.versionName = getString(obj, "versionName");
		this.size = getLong(obj, "size");
		this.logo = getString(obj, "logo");
		this.introduce = getString(obj, "introduce");
		this.gameBannerIcon = getString(obj, "gameBannerIcon");
		
		// popularGameId is set only when the key is present and not null; otherwise it keeps its
		// earlier value, false for a new object.
		if (!obj.isNull("popularGameId"))
		{
			this.popularGameId = getBoolean(obj, "popularGameId");
		}
	}

	@Override
	public int hashCode()
	{
		int result = 1;
		result = 31 * result + ((id == null) ? 0 : id.hashCode());
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		// Folds the 64-bit size into an int by XOR of its high and low halves: size 0x100000001
		// gives 0x100000000, which casts to 0.
		result = 31 * result + (int) (size ^ (size >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameVo other = (GameVo) obj;
		// A null id matches only a null id; name below follows the same rule.
		if (id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		if (size != other.size)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		// Leaves out gameBannerIcon and the download state.
		return "GameVo [id=" + id + ", categoryName=" + categoryName
				+ ", hasOfficialSite=" + hasOfficialSite + ", name=" + name
				+ ", packageName=" + packageName + ", url=" + url
				+ ", versionCode=" + versionCode + ", versionName="
				+ versionName + ", logo=" + logo + ", size=" + size
				+ ", introduce=" + introduce + ", popularGameId="+popularGameId + "]";
	}
}
