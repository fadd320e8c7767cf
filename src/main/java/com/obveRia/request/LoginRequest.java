/*
 * Posts the login fields to "account/login". Name, nickname, type and password are set one by one
 * and copied into the inherited map under the same keys. Nothing here checks them: a setter left
 * uncalled sends a null entry, and the password goes out exactly as it was given to setPassword.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//登录（password为md5后的值）
public class LoginRequest extends BaseRequest<BaseResponse> {

    private String name;
    private String nickname;
    private String type;
    private String password;

    @Override
    public String getApiMethodName() {
        return "account/login";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("name", name);
        map.put("nickname", nickname);
        map.put("type", type);
        map.put("password", password);
        return map;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
