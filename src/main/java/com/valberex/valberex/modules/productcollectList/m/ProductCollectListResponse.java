/*
 * One collected product decoded from the list response, with its price, collect count and
 * collecting users.
 */
package com.valberex.valberex.modules.productcollectList.m;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCollectListResponse implements Serializable {

    public int product_id;
    public float actual_price;
    public String product_name;
    public String product_pic;
    public String collect_count;
    public ArrayList<ProductCollectUser> user_list;
}
