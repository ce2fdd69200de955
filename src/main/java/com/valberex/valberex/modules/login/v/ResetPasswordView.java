/*
 * Two methods a view implements to show or hide a loading indicator.
 */
package com.valberex.valberex.modules.login.v;

public interface ResetPasswordView {

    void showLoading();

    void hideLoading();

}
