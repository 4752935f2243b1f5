package com.jalvotor.android.reconstruct.services;

import com.jalvotor.android.reconstruct.model.email.EmailRuleInfo;

public class MailLoginHelper {

    /**
     * Prefix and suffix wrap rule fragments in the same immediately invoked function as the fixed
     * templates.
     */
    public static final String scriptPrefix = "javascript:(function() {  " ;

    public static final String scriptSuffix =  " })()" ;

    // Escapes a value so it stays inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value stays null, and String.format then writes the text null into the field.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first. If that step ran after the quote step, a'b would
        // become a\\'b and the quote would end the literal early.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("%", "\\x25");
    }

    /**
     * fUnameAnd and fPwordAnd are JavaScript assignment targets, and each gets ='%s'; appended.
     * For example, document.getElementById('u').value becomes
     * document.getElementById('u').value='<escaped user>';. They enter the format string
     * unescaped, so any % in them must be %%. Returns null when there is no rule info.
     */
    public static String buildRuleFillScript(String username, String password, EmailRuleInfo emailRuleInfo) {
        if (emailRuleInfo == null) {
            return null;
        } else {
          String formatString = scriptPrefix;
            // For fMailType 0, the code box is hidden, content is shown and error_message is
            // blanked before filling. If any of these ids is absent, the script throws before the
            // fields are set.
            if (emailRuleInfo.fMailType == 0) {
                formatString = formatString + "document.getElementById('new_vcode').style.display = 'none';" +
                        "document.getElementById('content').style.display = 'block';" +
                        "document.getElementById('error_message').innerHTML=' ';";
            }
            formatString = formatString + emailRuleInfo.fUnameAnd + "='%s';"
                    + emailRuleInfo.fPwordAnd + "='%s';" + scriptSuffix;
            return String.format(formatString, escapeJs(username), escapeJs(password));
        }
    }

    /**
     * Like buildRuleFillScript, but fClickBtnAnd runs as a final statement once both values are
     * set.
     */
    public static String buildRuleFillClickScript(String username, String password, EmailRuleInfo emailRuleInfo) {
        if (emailRuleInfo == null) {
            return null;
        } else {
            String formatString = scriptPrefix;
            if (emailRuleInfo.fMailType == 0) {
                formatString = formatString + emailRuleInfo.fUnameAnd + "='%s';"
                        + emailRuleInfo.fPwordAnd + "='%s';"
                        + emailRuleInfo.fClickBtnAnd + ";" + scriptSuffix;
            } else {
                formatString = formatString + emailRuleInfo.fUnameAnd + "='%s';"
                        + emailRuleInfo.fPwordAnd + "='%s';"
                        + emailRuleInfo.fClickBtnAnd + ";" + scriptSuffix;
            }

            return String.format(formatString, escapeJs(username), escapeJs(password));
        }
    }

    /**
     * Returns an empty string, not null, for every id except MAIL_163.
     */
    public static String getPreLoginScript(int emailId) {
        String script = "";
        switch (emailId) {
            case MailProviderIds.MAIL_163:
                script = MailLoginScripts.gDocEntryMailScript;
                break;
            default:
                // nothing
        }
        return script;
    }

    /**
     * Fills the fields without submitting, except for MAIL_163, whose template also clicks submit.
     * Ids without a case, such as MAIL_GENERIC_1 and MAIL_GENERIC_2, give null.
     */
    public static String buildFillScript(String username, String password, int emailId) {

        String script = null;
        switch (emailId) {
            case MailProviderIds.MAIL_163:
                script = String.format(MailLoginScripts.gDocLoginScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_126:
                script = String.format(MailLoginScripts.popScreenFillScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_QQ:
                script = String.format(MailLoginScripts.uFillScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_10086:
                script = String.format(MailLoginScripts.txtFillScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_SINA:
                script = String.format(MailLoginScripts.mailFnCoverButtonScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_ALIYUN:
                script = String.format(MailLoginScripts.alibabaFillScript, escapeJs(username), escapeJs(password));
                break;
            default:
                // nothing
        }
        return script;
    }

    public static String buildFillClickScript(String username, String password, int emailId) {

        String script = null;
        switch (emailId) {
            case MailProviderIds.MAIL_163:
                script = String.format(MailLoginScripts.gDocLoginScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_126:
                script = String.format(MailLoginScripts.popScreenFillLoginScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_QQ:
                script =String.format(MailLoginScripts.uFillSubmitScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_10086:
                script = String.format(MailLoginScripts.txtFillSubmitScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_SINA:
                script = String.format(MailLoginScripts.mailFnCoverSubmitButtonScript, escapeJs(username), escapeJs(password));
                break;
            case MailProviderIds.MAIL_ALIYUN:
                script = String.format(MailLoginScripts.alibabaFillSubmitScript, escapeJs(username), escapeJs(password));
                break;
            default:
                // nothing
        }
        return script;
    }

    /**
     * Null for ids without a case.
     */
    public static String getLoginUrl(int emailId) {
        String url = null;
        switch (emailId) {
            case MailProviderIds.MAIL_163:
                url = "https://dl.reg.163.com/ydzj/maildl?product=mail163&pdconf=yddl_mail163_conf&mc=0F6099&curl=https%3A%2F%2Fmail.163.com%2Fentry%2Fcgi%2Fntesdoor%3Ffrom%3Dsmart%26language%3D0%26style%3D11%26allssl%3Dfalse%26destip%3D192.168.193.48%26df%3Dsmart_android";
                break;
            case MailProviderIds.MAIL_126:
                url = "http://smart.mail.126.com/?dv=smart";
                break;
            case MailProviderIds.MAIL_QQ:
                url = "https://ui.ptlogin2.qq.com/cgi-bin/login?style=9&appid=522005705&daid=4&s_url=https%3A%2F%2Fw.mail.qq.com%2Fcgi-bin%2Flogin%3Fvt%3Dpassport%26vm%3Dwsk%26delegate_url%3D%26f%3Dxhtml%26target%3D&hln_css=http%3A%2F%2Fmail.qq.com%2Fzh_CN%2Fhtmledition%2Fimages%2Flogo%2Fqqmail%2Fqqmail_logo_default_200h.png&low_login=1&hln_autologin=%E8%AE%B0%E4%BD%8F%E7%99%BB%E5%BD%95%E7%8A%B6%E6%80%81&pt_no_onekey=1";
                break;
            case MailProviderIds.MAIL_10086:
                url = "http://html5.mail.10086.cn/";
                break;
            case MailProviderIds.MAIL_SINA:
                url = "http://mail.sina.cn/?vt=4";
                break;
            case MailProviderIds.MAIL_ALIYUN:
                url = "https://mail.aliyun.com/";
                break;
            default:
                // nothing
        }

        return url;
    }

    /**
     * Only MAIL_163, MAIL_126 and MAIL_QQ have an error reader; other ids give null.
     */
    public static String getLoginErrorScript(int emailId) {
        String script = null;
        switch (emailId) {
            case MailProviderIds.MAIL_163:
                script = MailLoginScripts.loginErrorMessageScript;
                break;
            case MailProviderIds.MAIL_126:
                script = MailLoginScripts.loginErrorMessageScript;
                break;
            case MailProviderIds.MAIL_QQ:
                script = MailLoginScripts.loginErrorReadScript;
                break;
            default:
                // nothing
        }
        return script;
    }

}
