/*
 * Carries values for a person-center view as mutable fields, most of them int counters and the
 * rest strings. Each field has a getter and setter that store and return the value unchanged.
 * Nothing validates or converts values, and unlike BeanBaseInformation this class is not
 * Serializable.
 */
package com.gallafen.mall.bean;

public class BeanPersonCenter {
	/**
	 * Unset int fields such as iftc read as 0 and unset String fields read as null, so a caller
	 * cannot tell a stored 0 from a value never set.
	 */
	private int iftc;
	private String iftcurl;

	public String getIftcurl() {
		return iftcurl;
	}

	public void setIftcurl(String iftcurl) {
		this.iftcurl = iftcurl;
	}

	public int getIftc() {
		return iftc;
	}

	public void setIftc(int iftc) {
		this.iftc = iftc;
	}

	/**
	 * The fields declared from here on follow the same pattern: each setter overwrites its field
	 * and each getter returns it with no copy or check.
	 */
	private int rednum;
	private int dshnum;
	private int cartnum;
	private String userPhone;
	/**
	 * userscore is kept as a String rather than a number, so no parsing or range check happens on
	 * set or get.
	 */
	private String userscore;
	private String mtjm;
	private String headpic;
	private String username;
	private String cardnum;
	private int dpjnum;
	private int dfknum;
	private String kftelnum;
	private int favoriteNum;

	public int getRednum() {
		return rednum;
	}

	public void setRednum(int rednum) {
		this.rednum = rednum;
	}

	public int getDshnum() {
		return dshnum;
	}

	public void setDshnum(int dshnum) {
		this.dshnum = dshnum;
	}

	public int getCartnum() {
		return cartnum;
	}

	public void setCartnum(int cartnum) {
		this.cartnum = cartnum;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserscore() {
		return userscore;
	}

	public void setUserscore(String userscore) {
		this.userscore = userscore;
	}

	public String getMtjm() {
		return mtjm;
	}

	public void setMtjm(String mtjm) {
		this.mtjm = mtjm;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public int getDpjnum() {
		return dpjnum;
	}

	public void setDpjnum(int dpjnum) {
		this.dpjnum = dpjnum;
	}

	public int getDfknum() {
		return dfknum;
	}

	public void setDfknum(int dfknum) {
		this.dfknum = dfknum;
	}

	public String getKftelnum() {
		return kftelnum;
	}

	public void setKftelnum(String kftelnum) {
		this.kftelnum = kftelnum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}
}
