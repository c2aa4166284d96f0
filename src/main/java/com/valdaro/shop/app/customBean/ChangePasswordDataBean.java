/*
 * A request body that is only written: the two setters fill it and serialization reads the fields,
 * since it has no getters.
 */
package com.valdaro.shop.app.customBean;

/**
 * Body of the change-password request: {"oldPassword":"...","newPassword":"..."}.
 */
public class ChangePasswordDataBean {
    String oldPassword;
    String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
