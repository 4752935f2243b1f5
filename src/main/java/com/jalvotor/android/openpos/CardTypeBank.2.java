package com.jalvotor.android.openpos;

/**
 * Static lookup entries, each pairing a card number prefix key with a value
 * array of a flag, the prefix, and a bank code.
 */
public class CardTypeBank {
    /**
     * Each entry is a KeyN field paired with the ValueN field that shares its numeric suffix. The
     * second slot of the value repeats the key exactly, so changing a prefix means changing both
     * fields. If they differ, key-based and value-based lookups give different answers.
     */
    static private String[] cardBankAndTypeValue739 = new String[]{"2", "545623", "CMB"};
    static private String cardBankAndTypeKey740 = "621286";
    /**
     * The first slot only ever holds "0" or "2" here. It is set per prefix, not per bank: this
     * entry is "0" while the neighbouring entries with the same bank code are "2". Copying a
     * neighbour's flag when adding a prefix can therefore be wrong.
     */
    static private String[] cardBankAndTypeValue740 = new String[]{"0", "621286", "CMB"};
    static private String cardBankAndTypeKey741 = "370285";
    static private String[] cardBankAndTypeValue741 = new String[]{"2", "370285", "CMB"};
    static private String cardBankAndTypeKey742 = "370286";
    static private String[] cardBankAndTypeValue742 = new String[]{"2", "370286", "CMB"};
    static private String cardBankAndTypeKey743 = "370287";
    static private String[] cardBankAndTypeValue743 = new String[]{"2", "370287", "CMB"};
    static private String cardBankAndTypeKey744 = "370289";
    static private String[] cardBankAndTypeValue744 = new String[]{"2", "370289", "CMB"};
    static private String cardBankAndTypeKey745 = "439225";
    static private String[] cardBankAndTypeValue745 = new String[]{"2", "439225", "CMB"};
    static private String cardBankAndTypeKey746 = "518710";
    static private String[] cardBankAndTypeValue746 = new String[]{"2", "518710", "CMB"};
    static private String cardBankAndTypeKey747 = "518718";
    static private String[] cardBankAndTypeValue747 = new String[]{"2", "518718", "CMB"};
    static private String cardBankAndTypeKey748 = "628362";
    static private String[] cardBankAndTypeValue748 = new String[]{"2", "628362", "CMB"};
    static private String cardBankAndTypeKey749 = "439226";
    static private String[] cardBankAndTypeValue749 = new String[]{"2", "439226", "CMB"};
    static private String cardBankAndTypeKey750 = "628262";
    static private String[] cardBankAndTypeValue750 = new String[]{"2", "628262", "CMB"};
    static private String cardBankAndTypeKey751 = "621299";
    static private String[] cardBankAndTypeValue751 = new String[]{"0", "621299", "CMB"};
    static private String cardBankAndTypeKey752 = "438589";
    /**
     * The bank code changes here. The first entries of this run are "0" and the later ones "2", so
     * flags follow the prefix, not the block.
     */
    static private String[] cardBankAndTypeValue752 = new String[]{"0", "438589", "CIB"};
    static private String cardBankAndTypeKey753 = "622908";
    static private String[] cardBankAndTypeValue753 = new String[]{"0", "622908", "CIB"};
    /**
     * This is the first five-digit key in the table. Keys are not all the same length, so code
     * that compares a fixed number of leading digits cannot assume six. In this table no key is a
     * leading substring of another, so a card number can match at most one entry by prefix. Check
     * that this still holds when adding a shorter or longer key.
     */
    static private String cardBankAndTypeKey754 = "90592";
    static private String[] cardBankAndTypeValue754 = new String[]{"0", "90592", "CIB"};
    static private String cardBankAndTypeKey755 = "966666";
    static private String[] cardBankAndTypeValue755 = new String[]{"0", "966666", "CIB"};
    static private String cardBankAndTypeKey756 = "622909";
    static private String[] cardBankAndTypeValue756 = new String[]{"0", "622909", "CIB"};
    static private String cardBankAndTypeKey757 = "438588";
    static private String[] cardBankAndTypeValue757 = new String[]{"0", "438588", "CIB"};
    static private String cardBankAndTypeKey758 = "461982";
    static private String[] cardBankAndTypeValue758 = new String[]{"2", "461982", "CIB"};
    static private String cardBankAndTypeKey759 = "486493";
    static private String[] cardBankAndTypeValue759 = new String[]{"2", "486493", "CIB"};
    static private String cardBankAndTypeKey760 = "486494";
    static private String[] cardBankAndTypeValue760 = new String[]{"2", "486494", "CIB"};
    static private String cardBankAndTypeKey761 = "486861";
    static private String[] cardBankAndTypeValue761 = new String[]{"2", "486861", "CIB"};
    static private String cardBankAndTypeKey762 = "523036";
    static private String[] cardBankAndTypeValue762 = new String[]{"2", "523036", "CIB"};
    static private String cardBankAndTypeKey763 = "451289";
    static private String[] cardBankAndTypeValue763 = new String[]{"2", "451289", "CIB"};
    static private String cardBankAndTypeKey764 = "527414";
    static private String[] cardBankAndTypeValue764 = new String[]{"2", "527414", "CIB"};
    static private String cardBankAndTypeKey765 = "528057";
    static private String[] cardBankAndTypeValue765 = new String[]{"2", "528057", "CIB"};
    static private String cardBankAndTypeKey766 = "622901";
    static private String[] cardBankAndTypeValue766 = new String[]{"2", "622901", "CIB"};
    static private String cardBankAndTypeKey767 = "622922";
    static private String[] cardBankAndTypeValue767 = new String[]{"2", "622922", "CIB"};
    static private String cardBankAndTypeKey768 = "628212";
    static private String[] cardBankAndTypeValue768 = new String[]{"2", "628212", "CIB"};
    static private String cardBankAndTypeKey769 = "451290";
    static private String[] cardBankAndTypeValue769 = new String[]{"2", "451290", "CIB"};
    static private String cardBankAndTypeKey770 = "524070";
    static private String[] cardBankAndTypeValue770 = new String[]{"2", "524070", "CIB"};
    /**
     * Consecutive prefixes such as these four each get their own entry; the table has no way to
     * express a range. A prefix between two listed ones matches nothing unless it is added
     * explicitly.
     */
    static private String cardBankAndTypeKey771 = "625960";
    static private String[] cardBankAndTypeValue771 = new String[]{"2", "625960", "CIB"};
    static private String cardBankAndTypeKey772 = "625961";
    static private String[] cardBankAndTypeValue772 = new String[]{"2", "625961", "CIB"};
    static private String cardBankAndTypeKey773 = "625962";
    static private String[] cardBankAndTypeValue773 = new String[]{"2", "625962", "CIB"};
    static private String cardBankAndTypeKey774 = "625963";
    static private String[] cardBankAndTypeValue774 = new String[]{"2", "625963", "CIB"};
    static private String cardBankAndTypeKey775 = "625082";
    static private String[] cardBankAndTypeValue775 = new String[]{"2", "625082", "CIB"};
    static private String cardBankAndTypeKey776 = "625083";
    static private String[] cardBankAndTypeValue776 = new String[]{"2", "625083", "CIB"};
    static private String cardBankAndTypeKey777 = "625084";
    static private String[] cardBankAndTypeValue777 = new String[]{"2", "625084", "CIB"};
    static private String cardBankAndTypeKey778 = "625085";
    static private String[] cardBankAndTypeValue778 = new String[]{"2", "625085", "CIB"};
    static private String cardBankAndTypeKey779 = "625086";
    static private String[] cardBankAndTypeValue779 = new String[]{"2", "625086", "CIB"};
    static private String cardBankAndTypeKey780 = "625087";
    static private String[] cardBankAndTypeValue780 = new String[]{"2", "625087", "CIB"};
    static private String cardBankAndTypeKey781 = "548738";
    static private String[] cardBankAndTypeValue781 = new String[]{"2", "548738", "CIB"};
    static private String cardBankAndTypeKey782 = "549633";
    static private String[] cardBankAndTypeValue782 = new String[]{"2", "549633", "CIB"};
    static private String cardBankAndTypeKey783 = "552398";
    static private String[] cardBankAndTypeValue783 = new String[]{"2", "552398", "CIB"};
    static private String cardBankAndTypeKey784 = "356851";
    /**
     * The third slot is the bank code. This code begins a long run here and appears again further
     * down. Entries are grouped loosely by bank and are not sorted by prefix, so a search for a
     * prefix or a bank must scan the whole table.
     */
    static private String[] cardBankAndTypeValue784 = new String[]{"2", "356851", "SPDB"};
    static private String cardBankAndTypeKey785 = "356852";
    static private String[] cardBankAndTypeValue785 = new String[]{"2", "356852", "SPDB"};
    static private String cardBankAndTypeKey786 = "404738";
    static private String[] cardBankAndTypeValue786 = new String[]{"2", "404738", "SPDB"};
    static private String cardBankAndTypeKey787 = "404739";
    static private String[] cardBankAndTypeValue787 = new String[]{"2", "404739", "SPDB"};
    static private String cardBankAndTypeKey788 = "456418";
    static private String[] cardBankAndTypeValue788 = new String[]{"2", "456418", "SPDB"};
    static private String cardBankAndTypeKey789 = "498451";
    static private String[] cardBankAndTypeValue789 = new String[]{"2", "498451", "SPDB"};
    static private String cardBankAndTypeKey790 = "515672";
    static private String[] cardBankAndTypeValue790 = new String[]{"2", "515672", "SPDB"};
    static private String cardBankAndTypeKey791 = "356850";
    static private String[] cardBankAndTypeValue791 = new String[]{"2", "356850", "SPDB"};
    static private String cardBankAndTypeKey792 = "517650";
    static private String[] cardBankAndTypeValue792 = new String[]{"2", "517650", "SPDB"};
    static private String cardBankAndTypeKey793 = "525998";
    static private String[] cardBankAndTypeValue793 = new String[]{"2", "525998", "SPDB"};
    static private String cardBankAndTypeKey794 = "622177";
    static private String[] cardBankAndTypeValue794 = new String[]{"2", "622177", "SPDB"};
    static private String cardBankAndTypeKey795 = "622277";
    static private String[] cardBankAndTypeValue795 = new String[]{"2", "622277", "SPDB"};
    static private String cardBankAndTypeKey796 = "622516";
    static private String[] cardBankAndTypeValue796 = new String[]{"0", "622516", "SPDB"};
    static private String cardBankAndTypeKey797 = "622521";
    static private String[] cardBankAndTypeValue797 = new String[]{"0", "622521", "SPDB"};
    static private String cardBankAndTypeKey798 = "622522";
    static private String[] cardBankAndTypeValue798 = new String[]{"0", "622522", "SPDB"};
    static private String cardBankAndTypeKey799 = "622523";
    static private String[] cardBankAndTypeValue799 = new String[]{"0", "622523", "SPDB"};
    static private String cardBankAndTypeKey800 = "628222";
    static private String[] cardBankAndTypeValue800 = new String[]{"2", "628222", "SPDB"};
    static private String cardBankAndTypeKey801 = "84301";
    /**
     * Within this bank's run, five-digit keys are mixed with six-digit ones, and the five-digit
     * ones all carry flag "0".
     */
    static private String[] cardBankAndTypeValue801 = new String[]{"0", "84301", "SPDB"};
    static private String cardBankAndTypeKey802 = "84336";
    static private String[] cardBankAndTypeValue802 = new String[]{"0", "84336", "SPDB"};
    static private String cardBankAndTypeKey803 = "84342";
    static private String[] cardBankAndTypeValue803 = new String[]{"0", "84342", "SPDB"};
    static private String cardBankAndTypeKey804 = "622500";
    static private String[] cardBankAndTypeValue804 = new String[]{"2", "622500", "SPDB"};
    static private String cardBankAndTypeKey805 = "84373";
    static private String[] cardBankAndTypeValue805 = new String[]{"0", "84373", "SPDB"};
    static private String cardBankAndTypeKey806 = "628221";
    static private String[] cardBankAndTypeValue806 = new String[]{"2", "628221", "SPDB"};
    static private String cardBankAndTypeKey807 = "84385";
    static private String[] cardBankAndTypeValue807 = new String[]{"0", "84385", "SPDB"};
    static private String cardBankAndTypeKey808 = "84390";
    static private String[] cardBankAndTypeValue808 = new String[]{"0", "84390", "SPDB"};
    static private String cardBankAndTypeKey809 = "87000";
    static private String[] cardBankAndTypeValue809 = new String[]{"0", "87000", "SPDB"};
    static private String cardBankAndTypeKey810 = "87010";
    static private String[] cardBankAndTypeValue810 = new String[]{"0", "87010", "SPDB"};
    static private String cardBankAndTypeKey811 = "87030";
    static private String[] cardBankAndTypeValue811 = new String[]{"0", "87030", "SPDB"};
    static private String cardBankAndTypeKey812 = "87040";
    static private String[] cardBankAndTypeValue812 = new String[]{"0", "87040", "SPDB"};
    static private String cardBankAndTypeKey813 = "84380";
    static private String[] cardBankAndTypeValue813 = new String[]{"0", "84380", "SPDB"};
    /**
     * This six-digit key has the same last five digits as the five-digit key at the top of this
     * block. It starts with a different digit, so the two keys never match the same card number by
     * prefix.
     */
    static private String cardBankAndTypeKey814 = "984301";
    static private String[] cardBankAndTypeValue814 = new String[]{"0", "984301", "SPDB"};
    static private String cardBankAndTypeKey815 = "984303";
    static private String[] cardBankAndTypeValue815 = new String[]{"0", "984303", "SPDB"};
    static private String cardBankAndTypeKey816 = "84361";
    static private String[] cardBankAndTypeValue816 = new String[]{"0", "84361", "SPDB"};
    static private String cardBankAndTypeKey817 = "87050";
    static private String[] cardBankAndTypeValue817 = new String[]{"0", "87050", "SPDB"};
    static private String cardBankAndTypeKey818 = "622176";
    static private String[] cardBankAndTypeValue818 = new String[]{"2", "622176", "SPDB"};
    static private String cardBankAndTypeKey819 = "622276";
    static private String[] cardBankAndTypeValue819 = new String[]{"2", "622276", "SPDB"};
    static private String cardBankAndTypeKey820 = "622228";
    static private String[] cardBankAndTypeValue820 = new String[]{"2", "622228", "SPDB"};
    static private String cardBankAndTypeKey821 = "602907";
    /**
     * A new bank code starts here. Its "0" and "2" entries are interleaved rather than kept in
     * separate runs.
     */
    static private String[] cardBankAndTypeValue821 = new String[]{"0", "602907", "PINGAN"};
    static private String cardBankAndTypeKey822 = "622986";
    static private String[] cardBankAndTypeValue822 = new String[]{"0", "622986", "PINGAN"};
    static private String cardBankAndTypeKey823 = "622989";
    static private String[] cardBankAndTypeValue823 = new String[]{"0", "622989", "PINGAN"};
    static private String cardBankAndTypeKey824 = "622298";
    static private String[] cardBankAndTypeValue824 = new String[]{"0", "622298", "PINGAN"};
    static private String cardBankAndTypeKey825 = "531659";
    static private String[] cardBankAndTypeValue825 = new String[]{"2", "531659", "PINGAN"};
    static private String cardBankAndTypeKey826 = "622157";
    static private String[] cardBankAndTypeValue826 = new String[]{"2", "622157", "PINGAN"};
    static private String cardBankAndTypeKey827 = "528020";
    static private String[] cardBankAndTypeValue827 = new String[]{"2", "528020", "PINGAN"};
    static private String cardBankAndTypeKey828 = "622155";
    static private String[] cardBankAndTypeValue828 = new String[]{"2", "622155", "PINGAN"};
    static private String cardBankAndTypeKey829 = "622156";
    static private String[] cardBankAndTypeValue829 = new String[]{"2", "622156", "PINGAN"};
    static private String cardBankAndTypeKey830 = "526855";
    static private String[] cardBankAndTypeValue830 = new String[]{"2", "526855", "PINGAN"};
    static private String cardBankAndTypeKey831 = "356868";
    static private String[] cardBankAndTypeValue831 = new String[]{"2", "356868", "PINGAN"};
    static private String cardBankAndTypeKey832 = "356869";
    static private String[] cardBankAndTypeValue832 = new String[]{"2", "356869", "PINGAN"};
    static private String cardBankAndTypeKey833 = "627066";
    static private String[] cardBankAndTypeValue833 = new String[]{"0", "627066", "PINGAN"};
    static private String cardBankAndTypeKey834 = "627067";
    static private String[] cardBankAndTypeValue834 = new String[]{"0", "627067", "PINGAN"};
    static private String cardBankAndTypeKey835 = "627069";
    static private String[] cardBankAndTypeValue835 = new String[]{"0", "627069", "PINGAN"};
    static private String cardBankAndTypeKey836 = "627068";
    static private String[] cardBankAndTypeValue836 = new String[]{"0", "627068", "PINGAN"};
    static private String cardBankAndTypeKey837 = "622346";
    /**
     * This bank code appears in only a few entries, split between this block and one entry near
     * the end of the table.
     */
    static private String[] cardBankAndTypeValue837 = new String[]{"2", "622346", "BOC"};
    static private String cardBankAndTypeKey838 = "622347";
    static private String[] cardBankAndTypeValue838 = new String[]{"2", "622347", "BOC"};
    static private String cardBankAndTypeKey839 = "622348";
    static private String[] cardBankAndTypeValue839 = new String[]{"0", "622348", "BOC"};
    static private String cardBankAndTypeKey840 = "621041";
    static private String[] cardBankAndTypeValue840 = new String[]{"0", "621041", "BOC"};
    static private String cardBankAndTypeKey841 = "376968";
    static private String[] cardBankAndTypeValue841 = new String[]{"2", "376968", "CITIC"};
    static private String cardBankAndTypeKey842 = "376969";
    static private String[] cardBankAndTypeValue842 = new String[]{"2", "376969", "CITIC"};
    static private String cardBankAndTypeKey843 = "400360";
    static private String[] cardBankAndTypeValue843 = new String[]{"2", "400360", "CITIC"};
    static private String cardBankAndTypeKey844 = "403391";
    static private String[] cardBankAndTypeValue844 = new String[]{"2", "403391", "CITIC"};
    static private String cardBankAndTypeKey845 = "403392";
    static private String[] cardBankAndTypeValue845 = new String[]{"2", "403392", "CITIC"};
    static private String cardBankAndTypeKey846 = "376966";
    static private String[] cardBankAndTypeValue846 = new String[]{"2", "376966", "CITIC"};
    static private String cardBankAndTypeKey847 = "404158";
    static private String[] cardBankAndTypeValue847 = new String[]{"2", "404158", "CITIC"};
    static private String cardBankAndTypeKey848 = "404159";
    static private String[] cardBankAndTypeValue848 = new String[]{"2", "404159", "CITIC"};
    static private String cardBankAndTypeKey849 = "404171";
    static private String[] cardBankAndTypeValue849 = new String[]{"2", "404171", "CITIC"};
    static private String cardBankAndTypeKey850 = "404172";
    static private String[] cardBankAndTypeValue850 = new String[]{"2", "404172", "CITIC"};
    static private String cardBankAndTypeKey851 = "404173";
    static private String[] cardBankAndTypeValue851 = new String[]{"2", "404173", "CITIC"};
    static private String cardBankAndTypeKey852 = "404174";
    static private String[] cardBankAndTypeValue852 = new String[]{"2", "404174", "CITIC"};
    static private String cardBankAndTypeKey853 = "404157";
    static private String[] cardBankAndTypeValue853 = new String[]{"2", "404157", "CITIC"};
    static private String cardBankAndTypeKey854 = "433667";
    static private String[] cardBankAndTypeValue854 = new String[]{"2", "433667", "CITIC"};
    static private String cardBankAndTypeKey855 = "433668";
    static private String[] cardBankAndTypeValue855 = new String[]{"2", "433668", "CITIC"};
    static private String cardBankAndTypeKey856 = "433669";
    static private String[] cardBankAndTypeValue856 = new String[]{"2", "433669", "CITIC"};
    static private String cardBankAndTypeKey857 = "514906";
    static private String[] cardBankAndTypeValue857 = new String[]{"2", "514906", "CITIC"};
    static private String cardBankAndTypeKey858 = "403393";
    static private String[] cardBankAndTypeValue858 = new String[]{"2", "403393", "CITIC"};
    static private String cardBankAndTypeKey859 = "520108";
    static private String[] cardBankAndTypeValue859 = new String[]{"2", "520108", "CITIC"};
    static private String cardBankAndTypeKey860 = "433666";
    static private String[] cardBankAndTypeValue860 = new String[]{"2", "433666", "CITIC"};
    static private String cardBankAndTypeKey861 = "558916";
    static private String[] cardBankAndTypeValue861 = new String[]{"2", "558916", "CITIC"};
    static private String cardBankAndTypeKey862 = "622678";
    static private String[] cardBankAndTypeValue862 = new String[]{"2", "622678", "CITIC"};
    static private String cardBankAndTypeKey863 = "622679";
    static private String[] cardBankAndTypeValue863 = new String[]{"2", "622679", "CITIC"};
    static private String cardBankAndTypeKey864 = "622680";
    static private String[] cardBankAndTypeValue864 = new String[]{"2", "622680", "CITIC"};
    static private String cardBankAndTypeKey865 = "622688";
    static private String[] cardBankAndTypeValue865 = new String[]{"2", "622688", "CITIC"};
    static private String cardBankAndTypeKey866 = "622689";
    static private String[] cardBankAndTypeValue866 = new String[]{"2", "622689", "CITIC"};
    static private String cardBankAndTypeKey867 = "628206";
    static private String[] cardBankAndTypeValue867 = new String[]{"2", "628206", "CITIC"};
    static private String cardBankAndTypeKey868 = "556617";
    static private String[] cardBankAndTypeValue868 = new String[]{"2", "556617", "CITIC"};
    static private String cardBankAndTypeKey869 = "628209";
    static private String[] cardBankAndTypeValue869 = new String[]{"2", "628209", "CITIC"};
    static private String cardBankAndTypeKey870 = "518212";
    static private String[] cardBankAndTypeValue870 = new String[]{"2", "518212", "CITIC"};
    static private String cardBankAndTypeKey871 = "628208";
    static private String[] cardBankAndTypeValue871 = new String[]{"2", "628208", "CITIC"};
    static private String cardBankAndTypeKey872 = "622657";
    /**
     * This short run uses "2" for every entry, unlike the runs on either side.
     */
    static private String[] cardBankAndTypeValue872 = new String[]{"2", "622657", "CEB"};
    static private String cardBankAndTypeKey873 = "622685";
    static private String[] cardBankAndTypeValue873 = new String[]{"2", "622685", "CEB"};
    static private String cardBankAndTypeKey874 = "622659";
    static private String[] cardBankAndTypeValue874 = new String[]{"2", "622659", "CEB"};
    static private String cardBankAndTypeKey875 = "622687";
    static private String[] cardBankAndTypeValue875 = new String[]{"2", "622687", "CEB"};
    static private String cardBankAndTypeKey876 = "621351";
    /**
     * This block reuses a bank code from the run above. When adding a prefix for a bank, check
     * every block with that code for a duplicate key before creating a new entry.
     */
    static private String[] cardBankAndTypeValue876 = new String[]{"0", "621351", "SPDB"};
    static private String cardBankAndTypeKey877 = "621352";
    static private String[] cardBankAndTypeValue877 = new String[]{"0", "621352", "SPDB"};
    static private String cardBankAndTypeKey878 = "621791";
    static private String[] cardBankAndTypeValue878 = new String[]{"0", "621791", "SPDB"};
    static private String cardBankAndTypeKey879 = "621792";
    static private String[] cardBankAndTypeValue879 = new String[]{"0", "621792", "SPDB"};
    static private String cardBankAndTypeKey880 = "621793";
    static private String[] cardBankAndTypeValue880 = new String[]{"0", "621793", "SPDB"};
    static private String cardBankAndTypeKey881 = "621795";
    static private String[] cardBankAndTypeValue881 = new String[]{"0", "621795", "SPDB"};
    static private String cardBankAndTypeKey882 = "621796";
    static private String[] cardBankAndTypeValue882 = new String[]{"0", "621796", "SPDB"};
    static private String cardBankAndTypeKey883 = "620530";
    static private String[] cardBankAndTypeValue883 = new String[]{"0", "620530", "SPDB"};
    static private String cardBankAndTypeKey884 = "622752";
    static private String[] cardBankAndTypeValue884 = new String[]{"2", "622752", "BOC"};
    static private String cardBankAndTypeKey885 = "621081";
    /**
     * This bank code occurs only in this entry. A search by bank code returns this single prefix.
     */
    static private String[] cardBankAndTypeValue885 = new String[]{"0", "621081", "CCB"};
    static private String cardBankAndTypeKey886 = "621483";
    /**
     * The last entry uses the bank code from the first group, not from its immediate neighbours.
     * Position in the table says nothing about which bank an entry belongs to.
     */
    static private String[] cardBankAndTypeValue886 = new String[]{"0", "621483", "CMB"};
}
