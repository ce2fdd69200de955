package com.valberex.valberex.modules.mine.v;

/**
 * Avatar-upload screen contract: loading hidden when the upload ends, then the server's reply.
 */
public interface MessageView {
    void hideLoadingAfterUpload();
    void onAvatarUploaded(String response);
}
