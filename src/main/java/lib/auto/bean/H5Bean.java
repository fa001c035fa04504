/*
 * Serializable holder for a web page to open, with its URL, title, message and image URL. A source
 * tag is kept in the field named form.
 */
package lib.auto.bean;

import java.io.Serializable;

public class H5Bean implements Serializable {

	private String H5Url;//url地址
	private String title;
	private String msg;
	private String imgUrl;
	private String form;

	public H5Bean() {
		super();
	}

	/**
	 * Leaves form null.
	 */
	public H5Bean(String h5Url, String title, String msg, String imgUrl) {
		super();
		this.H5Url = h5Url;
		this.title = title;
		this.msg = msg;
		this.imgUrl = imgUrl;
	}

	/**
	 * The parameter named from is stored in form, which getForm and setForm read and write.
	 */
	public H5Bean(String h5Url, String title, String msg, String imgUrl, String from) {
		super();
		this.H5Url = h5Url;
		this.title = title;
		this.msg = msg;
		this.imgUrl = imgUrl;
		this.form = from;
	}
	
	/**
	 * Sets only the URL and source; title, msg and imgUrl stay null.
	 */
	public H5Bean(String h5Url,String from) {
		super();
		this.H5Url = h5Url;
		this.form = from;
	}
	
	public String getH5Url() {
		return H5Url;
	}

	public void setH5Url(String h5Url) {
		H5Url = h5Url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	/**
	 * Null fields print as null inside the quotes, for example title='null'.
	 */
	@Override
	public String toString() {
		return "H5Bean{" +
				"H5Url='" + H5Url + '\'' +
				", title='" + title + '\'' +
				", msg='" + msg + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", form='" + form + '\'' +
				'}';
	}
}
