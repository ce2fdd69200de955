/*
 * Detail of one special: title, header image URL, collect count as text, a collect flag, four
 * share fields and content blocks. SpecialDetailActivity shows the title, image and content, turns
 * collect_flag into its collect button state, and hands the share fields to the share board when
 * the share button is tapped.
 */
package com.valberex.valberex.modules.special.m;

import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialDetailReponse implements Serializable {
    /**
     * Same value that SpecialDetailActivity.updateCollectButton compares collect_flag against to
     * show the special as collected.
     */
    public static final int IS_COLLECT = 1;
    public String title;
    public String title_pic;
    public String collect_count;
    public int collect_flag;
    public String share_url;
    public String share_img;
    public String share_title;
    public String share_content;
    /**
     * Rich content blocks rendered by HtmlLayoutBuilder. They are left out of toString.
     */
    public ArrayList<HtmlToAppContextInfo> content;

    @Override
    public String toString() {
        return "SpecialDetailReponse{" +
                "title='" + title + '\'' +
                ", title_pic='" + title_pic + '\'' +
                ", collect_count=" + collect_count +
                ", collect_flag=" + collect_flag +
                ", share_url='" + share_url + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                '}';
    }
}
