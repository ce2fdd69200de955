/*
 * Request to add one product to a user's wish list, carrying the user id, the product id and two
 * tokens.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ProductAddWishRequest implements Serializable {
	public int user_id;
	public int product_id;
	public String s_token;
	public String p_token;

}
