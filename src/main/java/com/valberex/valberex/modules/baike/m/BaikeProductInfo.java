/*
 * A product shown inside an article detail: its id, picture, name and actual price as a float.
 */
package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 百科文章里的产品信息
 */
public class BaikeProductInfo implements Serializable{

    public int product_id;
    public String product_pic;
    public String product_name;
    public float actual_price;

}
