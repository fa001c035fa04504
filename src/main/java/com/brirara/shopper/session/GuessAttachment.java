/*
 * Carries a card-style payload (title, content, image, jump link and jump type) and converts it to
 * and from a fastjson object through the parseData and packData hooks of CustomAttachment. Both
 * directions use the same five JSON keys, so renaming a key changes the format for sending and
 * receiving alike.
 */
package com.brirara.shopper.session;

import com.alibaba.fastjson.JSONObject;

public class GuessAttachment extends CustomAttachment {

	private static final String KEY_TYPE = "jumpType";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESC = "content";
	private static final String KEY_IMG = "image";
	private static final String KEY_URL = "jumpUrl";
	private String strtitle;
	private String strdesc;
	private String strimg;
	private String strurl;
	private String strtype;

	public GuessAttachment(String strtype) {
		super(strtype);
	}

	/**
	 * The jump type is passed to the parent as the attachment type and is also kept here for
	 * packData.
	 */
	public GuessAttachment(String strtitle, String strdesc, String strimg,
			String strurl, String strtype) {
		this(strtype);
		this.strtitle = strtitle;
		this.strdesc = strdesc;
		this.strimg = strimg;
		this.strurl = strurl;
		this.strtype = strtype;
	}

	@Override
	protected void parseData(JSONObject data) {
		strtitle = data.getString(KEY_TITLE);
		strdesc = data.getString(KEY_DESC);
		strimg = data.getString(KEY_IMG);
		strurl = data.getString(KEY_URL);
		// After parsing, strtype comes from the jumpType field, so it can differ from the type
		// that was given to the parent.
		strtype = data.getString(KEY_TYPE);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put(KEY_TITLE, strtitle);
		data.put(KEY_IMG, strimg);
		data.put(KEY_DESC, strdesc);
		data.put(KEY_URL, strurl);
		data.put(KEY_TYPE, strtype);
		return data;
	}

	public String gettitle() {
		return this.strtitle;
	}

	public String getcontent() {
		return this.strdesc;
	}

	public String getimg() {
		return this.strimg;
	}

	public String geturl() {
		return this.strurl;
	}

	public String gettype() {
		return this.strtype;
	}
}
