/*
 * Generic serializable response envelope with a status code, a message, a total count and a
 * payload of type T; toString prints all four fields.
 */
package com.valberex.valberex.base;

import java.io.Serializable;

public class ResponseListNormal<T> implements Serializable {
    public int code;
    public String msg;
    public int total;
    public T data;


    @Override
    public String toString() {
        return "ResponseListNormal{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                ", data=" + data +
                '}';
    }
}
