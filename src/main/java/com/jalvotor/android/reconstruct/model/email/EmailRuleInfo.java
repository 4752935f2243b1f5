package com.jalvotor.android.reconstruct.model.email;

public class EmailRuleInfo {
    public String fMailSufix;

    public Integer fSufixFlag;

    public Integer fId;

    public String fUnameIos;

    public String fUnameAnd;

    public String fPwordIos;

    public String fPwordAnd;

    public String fClickBtnIos;

    public String fClickBtnAnd;

    public String fH5Url;

    public String fRemark;

    public Integer fMailType;

    public String fMailIndexAnd;

    public String fMailIndexIos;


}
