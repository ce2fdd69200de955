/*
 * One product in the weekly list: its id, name, picture path and actual price, as read from the
 * server response.
 */
package com.valberex.valberex.modules.productweek.m;

import java.io.Serializable;

public class ProductWeekResponse implements Serializable{
    public int product_id;
    public String product_name;
    public String product_pic;
    public float actual_price;
}
