/*
 * Carries the user id, session token, per-request p_token and article id for collecting an
 * article.
 */
package com.valberex.valberex.modules.baike.m;

import java.io.Serializable;

/**
 * 收藏百科文章请求数据类
 */
public class AddCollectBaikeRequest implements Serializable {

    public int user_id;
    public String s_token;
    public String p_token;
    public int baike_id;
}
