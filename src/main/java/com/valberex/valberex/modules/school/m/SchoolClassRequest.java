/*
 * Request type with no fields, so it carries no parameters.
 */
package com.valberex.valberex.modules.school.m;

import java.io.Serializable;

public class SchoolClassRequest implements Serializable {}
