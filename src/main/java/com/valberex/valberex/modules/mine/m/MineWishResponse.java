/*
 * One product entry in a list response: its id, name, picture, URL, price as a float, a source
 * code, share fields, a count and an external item id string.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * 心愿单列表响应数据
 * */
public class MineWishResponse implements Serializable{
	
	public int product_id;
	//关联标题
	public String product_name;
	//关联图片
	public String product_pic;
	public String product_url;
	//关联费用
	public float actual_price;
	//商品来源
	public int product_source;
	public String share_content;
	public String share_img;
	public String share_title;
	public String share_url;
	
	public int collect_count;
	//淘宝ID
	public String taobao_id;
}
