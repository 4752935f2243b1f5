package com.jalvotor.android.reconstruct.model.email;

public class EmailLoginInfo {

    public String cookie;

    public String emailAccount;

    public String emailPassword;

    public String url;

    public String userId;
}
