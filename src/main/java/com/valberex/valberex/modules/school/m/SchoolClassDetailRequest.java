/*
 * Request body naming the class whose detail is wanted, by category id.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassDetailRequest implements Serializable {
    public int category_id;

    public SchoolClassDetailRequest(int category_id) {
        this.category_id = category_id;
    }
}
