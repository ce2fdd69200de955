/*
 * Serializable result type for the collect-special call, with no fields.
 */
package com.valberex.valberex.modules.special.m;

import java.io.Serializable;

public class AddCollectSpecialResponse implements Serializable {
    public AddCollectSpecialResponse() {
    }
}
