/*
 * Carries a list of SmsFillRuleItem rules inside a BaseBean; the list stays null until setRules is
 * called.
 */
package com.jalvotor.android.data;

import java.util.List;

public class SmsFillRuleBean extends BaseBean {
    private List<SmsFillRuleItem> rules;

    public List<SmsFillRuleItem> getRules() {
        return rules;
    }

    public void setRules(List<SmsFillRuleItem> rules) {
        this.rules = rules;
    }
}
