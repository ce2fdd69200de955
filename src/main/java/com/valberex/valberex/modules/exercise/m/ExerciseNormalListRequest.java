/*
 * Serializable paging request holding a page number and page size, set either through the
 * two-argument constructor or directly on the public fields.
 */
package com.valberex.valberex.modules.exercise.m;

import java.io.Serializable;

/**
 * @描述：普通活动请求model
 */
public class ExerciseNormalListRequest implements Serializable {
    public int page;
    public int page_size;

    public ExerciseNormalListRequest() {
        super();
    }

    public ExerciseNormalListRequest(int page, int page_size) {
        this.page = page;
        this.page_size = page_size;
    }
}
