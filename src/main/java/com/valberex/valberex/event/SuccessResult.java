/*
 * Result subtype that holds a public string value and a static, non-final successCode string.
 */
package com.valberex.valberex.event;

public class SuccessResult extends ResultBase{
    public String value;

    public static String successCode = "sucess";
}
