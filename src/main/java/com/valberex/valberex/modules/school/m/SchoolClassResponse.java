/*
 * One class entry: category id, category name and title picture.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassResponse implements Serializable {
    public int category_id;
    public String category_name;
    public String title_pic;
}
