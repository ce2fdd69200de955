/*
 * Plain serializable request body for collecting a special, holding a user id, two token strings
 * and the special's top_id; toString prints every field.
 */
package com.valberex.valberex.modules.special.m;

import java.io.Serializable;

public class AddCollectSpecialRequest implements Serializable {
    public int user_id;
    public String s_token;
    public String p_token;
    public int top_id;

    @Override
    public String toString() {
        return "AddCollectSpecialRequest{" +
                "user_id=" + user_id +
                ", s_token='" + s_token + '\'' +
                ", p_token='" + p_token + '\'' +
                ", top_id=" + top_id +
                '}';
    }
}
