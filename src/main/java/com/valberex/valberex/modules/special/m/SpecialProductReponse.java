/*
 * One product row of a special: name, picture, price and comment blocks. collect_flag starts at 0,
 * and SpecialDetailActivity.onSwitched sets it to 1 once the product is collected.
 */
package com.valberex.valberex.modules.special.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialProductReponse implements Serializable {
    public String title;
    public int product_id;
    public String product_pic;
    public String product_name;
    public float actual_price;
    public ArrayList<HtmlToAppContextInfo> comments;

    public int collect_flag=0;
}
