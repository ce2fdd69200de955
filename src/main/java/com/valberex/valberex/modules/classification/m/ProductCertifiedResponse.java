/*
 * Response made of four text fields: content, master, temple and a light_date kept as a string.
 */
package com.valberex.valberex.modules.classification.m;

import java.io.Serializable;

public class ProductCertifiedResponse implements Serializable {

	public String content;
	public String master;
	public String temple;
	public String light_date;
}
