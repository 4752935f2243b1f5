/*
 * Holds a bank list in which each entry gives one bank's name, abbreviation, card type, pay type
 * name, verify type and entry value.
 */
package com.jalvotor.android.data;

import java.util.List;

public class BankConfigBean {

    public List<BanksEntity> banks;

    public static class BanksEntity {
        public String enter;
        public String bank_abbr;
        public String card_type;
        public String paytype_name;
        public String verify_type;
        public String bank_name;
    }
}
