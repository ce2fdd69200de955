/*
 * One product in a class's product grid: id, name, picture, price and sold count.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassProductResponse implements Serializable {
    public float actual_price;
    public int product_id;
    public String product_name;
    public String product_pic;
    public int sold_count;
}
