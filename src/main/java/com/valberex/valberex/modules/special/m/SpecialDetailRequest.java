/*
 * Serializable pair of user id and special top_id for a detail lookup.
 */
package com.valberex.valberex.modules.special.m;

import java.io.Serializable;

public class SpecialDetailRequest implements Serializable {
    public int user_id;
    public int top_id;
}
