/*
 * A user who collected a product; the adapter shows only user_pic.
 */
package com.valberex.valberex.modules.productcollectList.m;

import java.io.Serializable;

public class ProductCollectUser implements Serializable {

    public int user_id;
    public String user_pic;
    public String user_name;
}
