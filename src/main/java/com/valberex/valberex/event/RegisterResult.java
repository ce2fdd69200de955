/*
 * Result subtype that holds a public string value and a static, non-final registerSuccessCode
 * string.
 */
package com.valberex.valberex.event;

public class RegisterResult extends ResultBase{
    public String value;

    public static String registerSuccessCode = "register_suc";
}
