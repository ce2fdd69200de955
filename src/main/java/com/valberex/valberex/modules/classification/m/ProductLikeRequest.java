/*
 * Request body with only the id of the product being liked.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ProductLikeRequest implements Serializable {
	public int product_id;
}
