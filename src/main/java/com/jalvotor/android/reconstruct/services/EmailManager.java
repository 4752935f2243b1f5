/*
 * Process-wide holder for email login data: rule definitions, the user's accounts, the set of
 * supported mail domains, per-host settings and login details, and weakly held listeners for
 * login-state changes. loadLoginRules and loadUserEmails send requests whose callbacks feed
 * parseRuleList and parseAccountList. Those methods store the results or show the error as a
 * toast, using the context given to init. Login state reaches listeners only through
 * notifyLoginState and notifyLoginStateWithCode, which first drop listeners that have been garbage
 * collected.
 */
package com.jalvotor.android.reconstruct.services;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.logging.http.HttpLogger;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.email.EmailAccountInfo;
import com.jalvotor.android.reconstruct.model.email.EmailAccountListResp;
import com.jalvotor.android.reconstruct.model.email.EmailLoginInfo;
import com.jalvotor.android.reconstruct.model.email.EmailRuleInfo;
import com.jalvotor.android.reconstruct.model.email.EmailRuleListResp;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.network.NetParser;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmailManager {
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from creating
     * separate instances.
     */
    private static EmailManager instance;

    private Context context;

    private List<EmailRuleInfo> rules;
    private List<EmailAccountInfo> accounts;
    /**
     * Keys are the supported domains and each maps to itself; only the keys are read here.
     */
    private Map<String, String> mailDomains = new HashMap<String, String>();

    private Map<String, String> settings = new HashMap<String, String>();

    private Map<String, EmailLoginInfo> loginInfos = new HashMap<String, EmailLoginInfo>();

    /**
     * Weak references registered with this queue are enqueued after their listener is collected,
     * which lets cleanupListeners find and drop them.
     */
    private ReferenceQueue<EmailListener> refQueue = new ReferenceQueue<EmailListener>();

    /**
     * Listeners are held weakly, so registration alone does not keep a listener reachable.
     */
    private HashSet<WeakReference<EmailListener>> listeners = new HashSet<WeakReference<EmailListener>>();

    public static synchronized EmailManager getInstance() {
        if (instance == null) {
            instance = new EmailManager();
        }
        return instance;
    }

    private EmailManager() {
    }

    public void init(Context context) {
        // Only the first context is kept and later calls do nothing. Calling setRulesAndDomains
        // with the current rules fills the fallback domain keys when no rules have arrived yet.
        if (this.context == null) {
            this.context = context;
            setRulesAndDomains(rules);
        }
    }

    public void addListener(EmailListener listener) {
        // WeakReference compares by identity, so the set cannot spot a repeat; removing first
        // keeps one entry per listener.
        removeListener(listener);
        listeners.add(new WeakReference<EmailListener>(listener, refQueue));
        cleanupListeners();
    }

    public void removeListener(EmailListener listener) {
        for (Iterator<WeakReference<EmailListener>> i = listeners.iterator(); i.hasNext(); ) {
            EmailListener l = i.next().get();
            // Identity comparison; references whose listener is already gone yield null and stay
            // until the queue reports them.
            if (l == listener) {
                i.remove();
            }
        }
        cleanupListeners();
    }

    // 移除已被回收的监听器的弱引用
    private void cleanupListeners() {
        for (Reference<? extends EmailListener> r; (r = refQueue.poll()) != null; ) {
            // Removes the exact enqueued reference object, which is the same object stored in the
            // set.
            listeners.remove(r);
        }
    }

    private void dispatchLoginState(String host, EmailLoginInfo info, int loginState) {
        // Drops collected references before the loop; any not yet enqueued are skipped by the null
        // check.
        cleanupListeners();
        for (WeakReference<EmailListener> ref : listeners) {
            EmailListener l = ref.get();
            if (l != null) {
                l.onLoginState(host, info, loginState);
            }
        }
    }

    /**
     * Works like dispatchLoginState but also passes the HTTP status code, through
     * onLoginStateCode.
     */
    private void dispatchLoginStateWithCode(int statusCode, String host, EmailLoginInfo info, int loginState) {
        cleanupListeners();
        for (WeakReference<EmailListener> ref : listeners) {
            EmailListener l = ref.get();
            if (l != null) {
                l.onLoginStateCode(statusCode, host, info, loginState);
            }
        }
    }

    public void notifyLoginState(String host, EmailLoginInfo info, int loginState) {
        dispatchLoginState(host, info, loginState);
    }

    public void notifyLoginStateWithCode(int statusCode, String host, EmailLoginInfo info, int loginState) {
        dispatchLoginStateWithCode(statusCode, host, info, loginState);
    }

    public void loadLoginRules() {
        if (HttpLogger.isEnabled()) {
            HttpLogger.log("http.service", 2, " getEmailLoginRule() is called ");
        }
        Context ctx = PosApplication.getInstance().getApplicationContext();
        // The response arrives in EmailRuleCallback, which passes the body to parseRuleList.
        ApiRequests.requestUserEmailList(new EmailRuleCallback(this, ctx));
    }



    public void parseRuleList(byte[] content) {

        // Parses with EmailRuleListResp as the target type; on success getData is read as a list
        // and cast to EmailRuleInfo elements without a check.
        ApiResult apiResult = NetParser.parseResponse(content, EmailRuleListResp.class);
        if (apiResult.isSuccess()) {
            List<?> data = (List<?>) apiResult.getData();
            setRulesAndDomains((List<EmailRuleInfo>) data);
        } else {
            // On failure, rules and domains stay as they were.
            Toast.makeText(context, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
            if (HttpLogger.isEnabled()) {
                HttpLogger.log("http.service", 2, "getEmailRuleInfos--code:" + apiResult.getCode() + ",msg:" + apiResult.getMessage());
            }
        }
    }

    public void loadUserEmails() {
        if (HttpLogger.isEnabled()) {
            HttpLogger.log("http.service", 2, "getUserEmails() is called");
        }
        Context ctx = PosApplication.getInstance().getApplicationContext();
        // The response arrives in EmailAccountCallback, which passes the body to parseAccountList.
        ApiRequests.requestImportBillCookies(new EmailAccountCallback(this, ctx));
    }

    public void setAccounts(List<EmailAccountInfo> rows) {
        accounts = rows;
    }

    public void parseAccountList(byte[] content) {

        final GenericResult genericResult = ApiRequests.parseTypedResponseWithToast(content, EmailAccountListResp.class,
                context, false);
        if (genericResult.success) {
            EmailAccountListResp data = (EmailAccountListResp) genericResult.data;
            // Replaces the stored account list with the response's emailList; a failed response
            // keeps the previous list.
            setAccounts(data.emailList);
        } else {
            Toast.makeText(context,  genericResult.message, Toast.LENGTH_SHORT).show();
            if (HttpLogger.isEnabled()) {
                HttpLogger.log("http.service", 2, "getUserEmails--code:" +  genericResult.code + ",msg:" +  genericResult.message);
            }
        }


    }

    public void setRulesAndDomains(List<EmailRuleInfo> rows) {

        // Keys are only ever added, never removed, so once the fallback set has been filled, a
        // later and narrower rule list cannot shrink the supported domains.
        rules = rows;
        if (mailDomains == null) {
            mailDomains = new HashMap<String, String>();
        }
        // A null or empty list yields the fallback set of four domain keys.
        if (rows == null || rows.isEmpty()) {
            mailDomains.put("qq.com", "qq.com");
            mailDomains.put("vip.qq.com", "vip.qq.com");
            mailDomains.put("foxmail.com", "foxmail.com");
            mailDomains.put("163.com", "163.com");
        } else {
            // Example: rules of types 1 and 5 add only the single key for type 1; type 5 hits
            // default and adds nothing.
            for (int i = 0; i < rows.size(); i++) {
                EmailRuleInfo info = rows.get(i);

                switch (info.fMailType) {
                    case 0: // qq
                        mailDomains.put("qq.com", "qq.com");
                        mailDomains.put("vip.qq.com", "vip.qq.com");
                        mailDomains.put("foxmail.com", "foxmail.com");
                        break;
                    case 1: // 163
                        mailDomains.put("163.com", "163.com");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public List<EmailRuleInfo> getRules() {
        return rules;
    }

    public List<EmailAccountInfo> getAccounts() {
        return accounts;
    }

    public Map<String, String> getMailDomains() {
        return mailDomains;
    }

    /**
     * Maps the domain to its rule type (the three type-0 domains or the one type-1 domain) and
     * returns the first rule of that type. Any other domain, or no rule of the matching type,
     * gives null.
     */
    public EmailRuleInfo findRuleByDomain(String domain) {
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        if ("163.com".equals(domain)) {
            for (EmailRuleInfo rule : rules) {
                if (1 == rule.fMailType) {
                    return rule;
                }
            }
        } else if ("qq.com".equals(domain) || "vip.qq.com".equals(domain) || "foxmail.com".equals(domain)) {
            for (EmailRuleInfo rule : rules) {
                if (0 == rule.fMailType) {
                    return rule;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first rule whose fMailType equals type, or null.
     */
    public EmailRuleInfo findRuleByType(int type) {
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        for (EmailRuleInfo r : rules) {
            if (type == r.fMailType) {
                return r;
            }
        }
        return null;
    }

    public boolean isSupportedDomain(String domain) {
        // Exact key match: an empty domain or an empty map gives false. There is no case folding,
        // so a domain that differs only in letter case is not matched.
        return TextUtils.isEmpty(domain) || mailDomains == null || mailDomains.isEmpty() ? false
                : mailDomains.containsKey(domain);
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    /**
     * Stores one email per host; a second call with the same host replaces the first.
     */
    public void putSetting(String host, String email) {
        if (settings == null) {
            settings = new HashMap<String, String>();
        }
        settings.put(host, email);
    }

    public String getSetting(String host) {
        // Returns null when nothing is stored for the host.
        return settings == null || settings.isEmpty() ? null : settings.get(host);
    }

    public Map<String, EmailLoginInfo> getLoginInfos() {
        return loginInfos;
    }

    public void putLoginInfo(String host, EmailLoginInfo info) {
        if (loginInfos == null) {
            loginInfos = new HashMap<String, EmailLoginInfo>();
        }
        // One login record per host; a later call for the same host overwrites it.
        loginInfos.put(host, info);
    }

    public EmailLoginInfo getLoginInfo(String host) {
        return loginInfos == null || loginInfos.isEmpty() ? null : loginInfos.get(host);
    }

    /**
     * Callbacks run on whatever thread called notifyLoginState or notifyLoginStateWithCode.
     */
    public interface EmailListener {
        void onLoginStateCode(int statusCode, String host, EmailLoginInfo info, int loginState);

        void onLoginState(String host, EmailLoginInfo info, int loginState);
    }

}
