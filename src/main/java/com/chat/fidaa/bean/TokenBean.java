package com.chat.fidaa.bean;

/**
 * Login reply: the token sent as Authorization on later requests and the signed-in user.
 */
public class TokenBean {

    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }
}
