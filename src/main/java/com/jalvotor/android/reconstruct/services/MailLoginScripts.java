package com.jalvotor.android.reconstruct.services;

/**
 * Each template is a javascript: URL wrapping a function that runs at once. The function returns
 * undefined, so loading it does not replace the page, and locals such as btn stay out of the
 * page's globals. Templates with two %s take the username and then the password through
 * String.format, inside single quotes. Values must therefore be escaped first, and any literal
 * percent sign added to a template must be written as %%.
 */
public class MailLoginScripts {

    public static final String gDocEntryMailScript =
        "javascript:(function() { " +
                "if(document.getElementsByClassName('g-doc').length > 0){" +
                "document.getElementsById('entryMail').click();" +
                "})()";

    /**
     * Indexing [0] on an empty result throws and stops every later statement, so the submit click
     * runs only once both fields were found.
     */
    public static final String gDocLoginScript =
        "javascript:(function() { " +
                "if(document.getElementsByClassName('g-doc').length > 0){" +
                "document.getElementById('entryMail').click();" +
                "}"+
                "document.getElementsByName('username')[0].value ='%s';" +
                "document.getElementsByName('password')[0].value = '%s';" +
                "document.getElementById('submit').click();" +
                "})()";

    /**
     * Same text as gDocLoginScript; editing one leaves the other unchanged.
     */
    public static final String gDocLoginScriptAlt =
        "javascript:(function() { " +
                "if(document.getElementsByClassName('g-doc').length > 0){" +
                "document.getElementById('entryMail').click();" +
                "}" +
                "document.getElementsByName('username')[0].value ='%s';" +
                "document.getElementsByName('password')[0].value = '%s';" +
                "document.getElementById('submit').click();" +
                "})()";

    /**
     * Needs a JavaScript interface registered on the WebView under the name leshua. innerHTML
     * passes any markup inside errMsg through unchanged.
     */
    public static final String loginErrorMessageScript =
            "javascript:(function() { "+
                    "leshua.showLoginErrorMsg(document.getElementById('errMsg').innerHTML);" +
                    "})()";

    /**
     * The overlays are hidden before the fields are filled, so a missing pop-screen, apkDown or
     * apkDown2 element throws and leaves the fields empty.
     */
    public static final String popScreenFillScript =
            "javascript:(function() { " +
                    "document.getElementsByClassName('pop-screen')[0].style.display='none';" +
                    "document.getElementById('apkDown').style.display = 'none';" +
                    "document.getElementById('apkDown2').style.display = 'none';" +
                    "document.getElementById('user').value ='%s';" +
                    "document.getElementById('password').value = '%s';" +
                    "document.getElementsByClassName('reg')[0].style.display='none';" +
                    "document.getElementsByClassName('mod mod-footer')[0].style.display='none';" +
                    "})()";

    /**
     * The login click comes last so it submits the values just written.
     */
    public static final String popScreenFillLoginScript =
            "javascript:(function() { " +
                    "document.getElementsByClassName('pop-screen')[0].style.display='none';" +
                    "document.getElementById('apkDown').style.display = 'none';" +
                    "document.getElementById('apkDown2').style.display = 'none';" +
                    "document.getElementById('user').value ='%s';" +
                    "document.getElementById('password').value = '%s';" +
                    "document.getElementsByClassName('reg')[0].style.display='none';" +
                    "document.getElementsByClassName('mod mod-footer')[0].style.display='none';" +
                    "document.getElementsByClassName('loginBtn')[0].click();" +
                    "})()";

    public static final String uFillScript =
                "javascript:(function() { " +
                "document.getElementById('u').value ='%s';" +
                        "document.getElementById('p').value = '%s';" +
                                "})()";

    public static final String uFillSubmitScript =
                "javascript:(function() { " +
                "document.getElementById('u').value ='%s';" +
                        "document.getElementById('p').value = '%s';" +
                        "document.getElementById('go').click();" +
                "})()";

    /**
     * While new_vcode is shown, a fixed message is reported instead of the error_message text.
     * style.display reads only the inline style, so a code box shown through a stylesheet takes
     * the else branch.
     */
    public static final String loginErrorReadScript =
            "javascript:(function() { "+
                    "if (document.getElementById('new_vcode').style.display=='block'){" +
                    " leshua.showLoginErrorMsg('账号密码错误，请重新核对后输入'); " +
                    "}else{"+
                    "leshua.showLoginErrorMsg(document.getElementById('error_message').innerHTML);" +
                    "}"+
                    "})()";

    public static final String txtFillScript =
            "javascript:(function() { " +
                    "document.getElementById('txtUserName').value ='%s';" +
                    "document.getElementById('txtPassword').value = '%s';" +
                    "})()";

    public static final String txtFillSubmitScript =
            "javascript:(function() { " +
                    "document.getElementById('txtUserName').value ='%s';" +
                    "document.getElementById('txtPassword').value = '%s';" +
                    "document.getElementById('btnDoLogin').click();" +
                    "})()";

    /**
     * The login form sits inside the alibaba-login-box frame. Reading contentWindow.document works
     * only while that frame has the same origin as the top page; otherwise it throws.
     */
    public static final String alibabaFillScript =
            "javascript:(function() { "+
                    "(window.top.document.getElementById('alibaba-login-box').contentWindow).document.getElementById('fm-login-id').value ='%s';"+
                    "(window.top.document.getElementById('alibaba-login-box').contentWindow).document.getElementById('fm-login-password').value = '%s';"+
                    "})()";

    /**
     * Targets the same field ids directly, for when the frame's own page is loaded without the
     * outer box.
     */
    public static final String fmFillScript =
            "javascript:(function() { "+
                    "document.getElementById('fm-login-id').value ='%s';"+
                    "document.getElementById('fm-login-password').value = '%s';"+
                    "})()";

    public static final String alibabaFillSubmitScript =
            "javascript:(function() { "+
                    "(window.top.document.getElementById('alibaba-login-box').contentWindow).document.getElementById('fm-login-id').value ='%s';"+
                    "(window.top.document.getElementById('alibaba-login-box').contentWindow).document.getElementById('fm-login-password').value = '%s';"+
                    "(window.top.document.getElementById('alibaba-login-box').contentWindow).document.getElementById('fm-login-submit').click();" +
                    "})()";

    public static final String fmFillSubmitScript =
            "javascript:(function() { "+
                    "document.getElementById('fm-login-id').value ='%s';"+
                    "document.getElementById('fm-login-password').value = '%s';"+
                    "document.getElementById('fm-login-submit').click();" +
                    "})()";

    /**
     * The password field here is named passwd, not password. A class string containing a space
     * matches only elements that carry both classes, and the new button goes into the first such
     * element.
     */
    public static final String mailFnCoverButtonScript =
            "javascript:(function() { "+
                    "document.getElementById('mailFnCoverAndroid').style.display = 'none';" +
                    "document.getElementById('mailFnCoveriOS').style.display = 'none';" +
                    "document.getElementsByName('username')[0].value ='%s';" +
                    "document.getElementsByName('passwd')[0].value = '%s';" +
                    "var btn= document.createElement('button');" +
                    "btn.type = 'submit';" +
                    "btn.value = '提交';" +
                    "btn.id = 'loginBtn';" +
                    "btn.style.fontSize='36px';" +
                    "btn.style.lineHeight='90px';" +
                    "btn.name= 'loginBtn';" +
                    "var oDivNode = document.getElementsByClassName('item-option clearfix')[0];" +
                    "oDivNode.appendChild(btn);" +
                    "})()";

    public static final String mailFnCoverSubmitButtonScript =
            "javascript:(function() { "+
                    "document.getElementById('mailFnCoverAndroid').style.display = 'none';" +
                    "document.getElementById('mailFnCoveriOS').style.display = 'none';" +
                    "document.getElementsByName('username')[0].value ='%s';" +
                    "document.getElementsByName('passwd')[0].value = '%s';" +
                    "var btn= document.createElement('button');" +
                    "btn.type = 'submit';" +
                    "btn.value = '提交';" +
                    "btn.id = 'loginBtn';" +
                    "btn.name= 'loginBtn';" +
                    "btn.style.fontSize='36px';" +
                    "btn.style.lineHeight='90px';" +
                    "var oDivNode = document.getElementsByClassName('item-option clearfix')[0];" +
                    "oDivNode.appendChild(btn);" +
                    "document.getElementsByName('loginBtn')[0].submit();" +
                    "})()";


    /**
     * form.submit() sends the first form in the document without firing its submit handlers or
     * validation.
     */
    public static final String mailFnCoverFormSubmitScript =
            "javascript:(function() { "+
                    "document.getElementById('mailFnCoverAndroid').style.display = 'none';" +
                    "document.getElementById('mailFnCoveriOS').style.display = 'none';" +
                    "document.getElementsByName('username')[0].value ='%s';" +
                    "document.getElementsByName('passwd')[0].value = '%s';" +
                    "document.forms[0].submit();" +
                    "})()";

}
