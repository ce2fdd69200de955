/*
 * GsonRequest fills this envelope through a TypeToken of the concrete T. LoginPresenter compares
 * code with HttpStatus.SC_OK and, for login, also checks data for null.
 */
package com.valberex.valberex.base;

import java.io.Serializable;

/**
 * Envelope of every server reply: code 200 is success, msg explains a failure, data holds the payload.
 */
public class ResponseNormal<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    /**
     * Prints data through its own toString, so logging the envelope also logs the payload.
     */
    @Override
    public String toString() {
        return "ResponseNormal{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
