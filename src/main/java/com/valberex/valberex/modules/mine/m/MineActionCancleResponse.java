/*
 * Serializable response type that declares no fields and carries no data.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class MineActionCancleResponse implements Serializable{
}
