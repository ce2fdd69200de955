/*
 * Serializable holder for a url with an int type and an fk_id.
 */
package com.valberex.valberex.modules.common.m;

import java.io.Serializable;

public class WebViewHandlerInfo implements Serializable {
    public String url;
    public int type;
    public int fk_id;
}
