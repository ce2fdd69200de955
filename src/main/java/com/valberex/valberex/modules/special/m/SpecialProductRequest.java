/*
 * Serializable holder of a special's top_id for loading its products.
 */
package com.valberex.valberex.modules.special.m;

import java.io.Serializable;

public class SpecialProductRequest implements Serializable {
    public int top_id;
}
