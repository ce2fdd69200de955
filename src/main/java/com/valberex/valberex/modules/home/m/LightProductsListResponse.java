/*
 * One serializable product entry, with its price held as a string rather than a number.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;
import java.util.ArrayList;

public class LightProductsListResponse implements Serializable {

	public String actual_price;

	public String product_pic;

	public String product_name;

	public int product_id;

	public ArrayList<String> tag_list;

	/**
	 * tag_list is left out of the printed text.
	 */
	@Override
	public String toString() {
		return "LightProductsListResponse{" +
				"actual_price='" + actual_price + '\'' +
				", product_pic='" + product_pic + '\'' +
				", product_name='" + product_name + '\'' +
				", product_id=" + product_id +
				'}';
	}
}
