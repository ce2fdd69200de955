/*
 * Holds one hot search word, as parsed from the hot search list reply.
 */
package com.valberex.valberex.modules.search.m;

import java.io.Serializable;

public class SearchKeysResponse implements Serializable{
    public String hs_word;//热词
}
