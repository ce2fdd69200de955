/*
 * Serializable description of one piece of content, either text or an image, that
 * HtmlLayoutBuilder.build reads field by field.
 */
package com.valberex.valberex.modules.common.m;

import java.io.Serializable;

public class HtmlToAppContextInfo implements Serializable{


		static public final int TYPE_TEXT = 0;
		static public final int TYPE_IMG = 1;
		
		static public final int PREFIX_0 = 0;
		static public final String PREFIX_0_value = "";
		static public final int PREFIX_1 = 1;
		static public final String PREFIX_1_value = "○";
		static public final int PREFIX_2 = 2;
		static public final String PREFIX_2_value = "●";
		static public final int PREFIX_3 = 3;
		static public final String PREFIX_3_value = "■";
		
		static public final int IS_BOLD =1;
		static public final int NOT_BOLD =0;

		public int type;
		/**
		 * Hex color digits without '#'; an empty value means the default text color.
		 */
		public String color;
		public int size;
		public int bold;
		/**
		 * One of PREFIX_0 to PREFIX_3; any other value renders like PREFIX_0.
		 */
		public int prefix;
		public String value;

}
