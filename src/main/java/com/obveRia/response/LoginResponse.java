/*
 * Carries only the accountId returned after login.
 */
package com.obveRia.response;

/**
 * 登录结果
 */
public class LoginResponse extends ModelResponse {
    private String accountId;

    public String getAccountId() {
        return accountId;
    }
}
