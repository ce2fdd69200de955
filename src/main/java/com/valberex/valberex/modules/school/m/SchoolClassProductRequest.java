/*
 * Paged product query for one class category. The one-argument constructor leaves page and
 * page_size at Java's default of 0.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassProductRequest implements Serializable {
    public int category_id;
    public int page;
    public int page_size;

    public SchoolClassProductRequest(int category_id) {
        this.category_id = category_id;
    }

    public SchoolClassProductRequest(int category_id, int page, int page_size) {
        this.category_id = category_id;
        this.page = page;
        this.page_size = page_size;
    }
}
