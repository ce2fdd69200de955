/*
 * Empty base class with no fields or methods; subclasses inherit only Object behaviour.
 */
package com.valberex.valberex.base;

public class BaseBean {
}
