/*
 * Empty common supertype extended by RegisterResult and SuccessResult.
 */
package com.valberex.valberex.event;

public class ResultBase {
}
