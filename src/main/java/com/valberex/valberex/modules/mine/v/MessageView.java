package com.valberex.valberex.modules.mine.v;

/**
 * Screen contract for showing and dismissing a single text message.
 */
public interface MessageView {
    void showMessage(String message);
    void dismissMessage();
}
