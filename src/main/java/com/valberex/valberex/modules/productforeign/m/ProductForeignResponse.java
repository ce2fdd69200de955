/*
 * One product row as parsed from the list reply; Gson matches these fields to the reply's keys by
 * name.
 */
package com.valberex.valberex.modules.productforeign.m;

import java.io.Serializable;

public class ProductForeignResponse implements Serializable{
    public int product_id;
    public String product_name;
    public String product_pic;
    public float actual_price;
    public String foreign_name;
}
