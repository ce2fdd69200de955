/*
 * Serializable request for the activity list; it carries no parameters.
 */
package com.valberex.valberex.modules.home.m;

import java.io.Serializable;

public class ActivityListRequest implements Serializable {

}
