/*
 * Holds one area record: a numeric id, a numeric large-area code, string area and top-area codes,
 * a name, a level and is_last, the last three kept as strings. Each value is read and written
 * through its getter and setter; the fields are declared after them.
 */
package com.brirara.shopper.bean;

/**
 * 
 *城市信息
 */
public class CityBean {

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getLarge_area_code() {
		return large_area_code;
	}
	public void setLarge_area_code(int large_area_code) {
		this.large_area_code = large_area_code;
	}
	public String getArea_code() {
		return area_code;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public String getTop_area_code() {
		return top_area_code;
	}
	public void setTop_area_code(String top_area_code) {
		this.top_area_code = top_area_code;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getArea_level() {
		return area_level;
	}
	public void setArea_level(String area_level) {
		this.area_level = area_level;
	}
	public String getIs_last() {
		return is_last;
	}
	public void setIs_last(String is_last) {
		this.is_last = is_last;
	}
	private int id;
	private int large_area_code;
	private String area_code;
	private String top_area_code;
	private String area_name;
	private String area_level;
	private String is_last;
}
