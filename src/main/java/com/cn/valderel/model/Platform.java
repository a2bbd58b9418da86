/*
 * Holds one ad platform's settings: ids, name, priority, errorTime, changedTime, ratio and ad
 * info, read and written through short-named accessors. equals and hashCode cover all eight
 * fields, so two instances match only when every value matches. compareTo orders by priority
 * alone, so sorting puts the highest priority first.
 */
package com.cn.valderel.model;

/**
 * 广告平台实体类
 */

public class Platform implements Comparable<Platform> {

	/**
	 * 广告平台ID
	 */
	private String platformId;
	private String appId;
	/**
	 * 优先级别
	 */
	private int priority;
	/**
	 * 广告平台名称
	 */
	private String platformName;
	private int errorTime;
	/**
	 * Starts at 5000 in each new instance; the other fields start at null or 0.
	 */
	private int changedTime = 5000;
	private String ratio;
	private String adInfo;

	@Override
	public int hashCode() {
		// Combines the same eight fields that equals compares, with null strings counting as 0, so
		// equal instances get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((adInfo == null) ? 0 : adInfo.hashCode());
		result = prime * result + changedTime;
		result = prime * result + errorTime;
		result = prime * result + ((appId == null) ? 0 : appId.hashCode());
		result = prime * result + ((ratio == null) ? 0 : ratio.hashCode());
		result = prime * result + ((platformId == null) ? 0 : platformId.hashCode());
		result = prime * result + ((platformName == null) ? 0 : platformName.hashCode());
		result = prime * result + priority;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Comparing getClass means an instance of a subclass never equals a plain Platform, and
		// the reverse holds too.
		if (getClass() != obj.getClass()) return false;
		Platform other = (Platform) obj;
		if (adInfo == null) {
			if (other.adInfo != null) return false;
		} else if (!adInfo.equals(other.adInfo)) return false;
		if (changedTime != other.changedTime) return false;
		if (errorTime != other.errorTime) return false;
		if (appId == null) {
			if (other.appId != null) return false;
		} else if (!appId.equals(other.appId)) return false;
		if (ratio == null) {
			if (other.ratio != null) return false;
		} else if (!ratio.equals(other.ratio)) return false;
		if (platformId == null) {
			if (other.platformId != null) return false;
		} else if (!platformId.equals(other.platformId)) return false;
		if (platformName == null) {
			if (other.platformName != null) return false;
		} else if (!platformName.equals(other.platformName)) return false;
		if (priority != other.priority) return false;
		return true;
	}

	public String getPid() {
		return platformId;
	}

	public void setPid(String platformId) {
		this.platformId = platformId;
	}

	public String getId() {
		return appId;
	}

	public void setId(String appId) {
		this.appId = appId;
	}

	/**
	 * Priority is exposed as getS/setS; compareTo reads the other instance's priority through
	 * getS.
	 */
	public int getS() {
		return priority;
	}

	public void setS(int priority) {
		this.priority = priority;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public int getErrorTime() {
		return errorTime;
	}

	public void setErrorTime(int errorTime) {
		this.errorTime = errorTime;
	}

	public int getChangedTime() {
		return changedTime;
	}

	public void setChangedTime(int changedTime) {
		this.changedTime = changedTime;
	}

	public String getIr() {
		return ratio;
	}

	public void setIr(String ratio) {
		this.ratio = ratio;
	}

	public String getAdi() {
		return adInfo;
	}
	public void setAdi(String adInfo) {
		this.adInfo = adInfo;
	}

	/**
	 * 根据优先级从高到低排列
	 */
	@Override
	public int compareTo(Platform obj) {
		// Subtracts this priority from the other's, so the higher priority sorts first: this at 3
		// against other at 1 gives 1 - 3 = -2, which places this first. Equal priorities return 0
		// whatever the other fields hold.
		return obj.getS() - this.priority;
	}
}
