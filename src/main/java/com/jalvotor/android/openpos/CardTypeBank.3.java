package com.jalvotor.android.openpos;

import java.util.HashMap;

/**
 * 检查卡号所属的银行
 */
public class CardTypeBank {

    /**
     * Lookup table from a card-number prefix to its three-element String array. It is private and
     * is written only by the static block below, so once the class has loaded its contents stay
     * fixed. Reads from several threads then see the full table, because class initialization
     * completes before any caller can use it. Keys are compared as exact strings, so a key must
     * hold exactly the characters expected at the start of a card number.
     */
    private static HashMap<String, String[]> cardBankAndTypeMap = new HashMap<>();

    /**
     * Each key has a matching value array declared beside it. The key must equal element 1 of that
     * array, as every entry here does. The two are paired by hand in the static block, so a key
     * and value with different numbers would be put together without any error.
     */
    private static String cardBankAndTypeKey1 = "370246";

    /**
     * Value layout: element 0 is a code that is "2" for every entry here, element 1 repeats the
     * prefix, and element 2 is the bank label. Callers receive this same array object from
     * getCardBankAndType.
     */
    private static String[] cardBankAndTypeValue1 = {"2","370246","ICBC"};

    private static String cardBankAndTypeKey2 = "370248";

    private static String[] cardBankAndTypeValue2 = {"2","370248","ICBC"};

    private static String cardBankAndTypeKey3 = "370249";

    private static String[] cardBankAndTypeValue3 = {"2","370249","ICBC"};

    private static String cardBankAndTypeKey4 = "402791";

    private static String[] cardBankAndTypeValue4 = {"2","402791","ICBC"};

    private static String cardBankAndTypeKey5 = "427010";

    private static String[] cardBankAndTypeValue5 = {"2","427010","ICBC"};

    private static String cardBankAndTypeKey6 = "427018";

    private static String[] cardBankAndTypeValue6 = {"2","427018","ICBC"};

    private static String cardBankAndTypeKey7 = "427019";

    private static String[] cardBankAndTypeValue7 = {"2","427019","ICBC"};

    private static String cardBankAndTypeKey8 = "427020";

    private static String[] cardBankAndTypeValue8 = {"2","427020","ICBC"};

    private static String cardBankAndTypeKey9 = "427028";

    private static String[] cardBankAndTypeValue9 = {"2","427028","ICBC"};

    private static String cardBankAndTypeKey10 = "427029";

    private static String[] cardBankAndTypeValue10 = {"2","427029","ICBC"};

    private static String cardBankAndTypeKey11 = "427030";

    private static String[] cardBankAndTypeValue11 = {"2","427030","ICBC"};

    private static String cardBankAndTypeKey12 = "427038";

    private static String[] cardBankAndTypeValue12 = {"2","427038","ICBC"};

    private static String cardBankAndTypeKey13 = "427039";

    private static String[] cardBankAndTypeValue13 = {"2","427039","ICBC"};

    /**
     * Entries do not have to be in numeric order; a HashMap lookup does not depend on the order
     * the keys were added.
     */
    private static String cardBankAndTypeKey14 = "370247";

    private static String[] cardBankAndTypeValue14 = {"2","370247","ICBC"};

    private static String cardBankAndTypeKey15 = "438125";

    private static String[] cardBankAndTypeValue15 = {"2","438125","ICBC"};

    private static String cardBankAndTypeKey16 = "438126";

    private static String[] cardBankAndTypeValue16 = {"2","438126","ICBC"};

    private static String cardBankAndTypeKey17 = "451804";

    private static String[] cardBankAndTypeValue17 = {"2","451804","ICBC"};

    private static String cardBankAndTypeKey18 = "451810";

    private static String[] cardBankAndTypeValue18 = {"2","451810","ICBC"};

    private static String cardBankAndTypeKey19 = "451811";

    private static String[] cardBankAndTypeValue19 = {"2","451811","ICBC"};

    /**
     * This key has five characters, not six. Because matching tries the longest prefix first, a
     * six-character key that starts with the same five would win over this one. A number that
     * matches no such six-character key falls back to this entry. Example: "4580612345" finds no
     * key among its longer prefixes, then matches "45806".
     */
    private static String cardBankAndTypeKey20 = "45806";

    private static String[] cardBankAndTypeValue20 = {"2","45806","ICBC"};

    private static String cardBankAndTypeKey21 = "458071";

    private static String[] cardBankAndTypeValue21 = {"2","458071","ICBC"};

    private static String cardBankAndTypeKey22 = "489734";

    private static String[] cardBankAndTypeValue22 = {"2","489734","ICBC"};

    private static String cardBankAndTypeKey23 = "489735";

    private static String[] cardBankAndTypeValue23 = {"2","489735","ICBC"};

    private static String cardBankAndTypeKey24 = "489736";

    private static String[] cardBankAndTypeValue24 = {"2","489736","ICBC"};

    private static String cardBankAndTypeKey25 = "510529";

    private static String[] cardBankAndTypeValue25 = {"2","510529","ICBC"};

    private static String cardBankAndTypeKey26 = "427062";

    private static String[] cardBankAndTypeValue26 = {"2","427062","ICBC"};

    private static String cardBankAndTypeKey27 = "524091";

    private static String[] cardBankAndTypeValue27 = {"2","524091","ICBC"};

    private static String cardBankAndTypeKey28 = "427064";

    private static String[] cardBankAndTypeValue28 = {"2","427064","ICBC"};

    private static String cardBankAndTypeKey29 = "530970";

    private static String[] cardBankAndTypeValue29 = {"2","530970","ICBC"};

    /**
     * Another five-character key. "5309812345" matches it after every longer prefix has missed.
     * "5309901234" matches the six-character key "530990" first, because the longer prefix is
     * tried before the shorter one.
     */
    private static String cardBankAndTypeKey30 = "53098";

    private static String[] cardBankAndTypeValue30 = {"2","53098","ICBC"};

    private static String cardBankAndTypeKey31 = "530990";

    private static String[] cardBankAndTypeValue31 = {"2","530990","ICBC"};

    private static String cardBankAndTypeKey32 = "548259";

    private static String[] cardBankAndTypeValue32 = {"2","548259","ICBC"};

    private static String cardBankAndTypeKey33 = "558360";

    private static String[] cardBankAndTypeValue33 = {"2","558360","ICBC"};

    static{
        // HashMap.put replaces any earlier value stored under an equal key. If two entries share a
        // prefix string, the one added later is the one lookups return.
        cardBankAndTypeMap.put(cardBankAndTypeKey1,cardBankAndTypeValue1);
        cardBankAndTypeMap.put(cardBankAndTypeKey2,cardBankAndTypeValue2);
        cardBankAndTypeMap.put(cardBankAndTypeKey3,cardBankAndTypeValue3);
        cardBankAndTypeMap.put(cardBankAndTypeKey4,cardBankAndTypeValue4);
        cardBankAndTypeMap.put(cardBankAndTypeKey5,cardBankAndTypeValue5);
        cardBankAndTypeMap.put(cardBankAndTypeKey6,cardBankAndTypeValue6);
        cardBankAndTypeMap.put(cardBankAndTypeKey7,cardBankAndTypeValue7);
        cardBankAndTypeMap.put(cardBankAndTypeKey8,cardBankAndTypeValue8);
        cardBankAndTypeMap.put(cardBankAndTypeKey9,cardBankAndTypeValue9);
        cardBankAndTypeMap.put(cardBankAndTypeKey10,cardBankAndTypeValue10);
        cardBankAndTypeMap.put(cardBankAndTypeKey11,cardBankAndTypeValue11);
        cardBankAndTypeMap.put(cardBankAndTypeKey12,cardBankAndTypeValue12);
        cardBankAndTypeMap.put(cardBankAndTypeKey13,cardBankAndTypeValue13);
        cardBankAndTypeMap.put(cardBankAndTypeKey14,cardBankAndTypeValue14);
        cardBankAndTypeMap.put(cardBankAndTypeKey15,cardBankAndTypeValue15);
        cardBankAndTypeMap.put(cardBankAndTypeKey16,cardBankAndTypeValue16);
        cardBankAndTypeMap.put(cardBankAndTypeKey17,cardBankAndTypeValue17);
        cardBankAndTypeMap.put(cardBankAndTypeKey18,cardBankAndTypeValue18);
        cardBankAndTypeMap.put(cardBankAndTypeKey19,cardBankAndTypeValue19);
        cardBankAndTypeMap.put(cardBankAndTypeKey20,cardBankAndTypeValue20);
        cardBankAndTypeMap.put(cardBankAndTypeKey21,cardBankAndTypeValue21);
        cardBankAndTypeMap.put(cardBankAndTypeKey22,cardBankAndTypeValue22);
        cardBankAndTypeMap.put(cardBankAndTypeKey23,cardBankAndTypeValue23);
        cardBankAndTypeMap.put(cardBankAndTypeKey24,cardBankAndTypeValue24);
        cardBankAndTypeMap.put(cardBankAndTypeKey25,cardBankAndTypeValue25);
        cardBankAndTypeMap.put(cardBankAndTypeKey26,cardBankAndTypeValue26);
        cardBankAndTypeMap.put(cardBankAndTypeKey27,cardBankAndTypeValue27);
        cardBankAndTypeMap.put(cardBankAndTypeKey28,cardBankAndTypeValue28);
        cardBankAndTypeMap.put(cardBankAndTypeKey29,cardBankAndTypeValue29);
        cardBankAndTypeMap.put(cardBankAndTypeKey30,cardBankAndTypeValue30);
        cardBankAndTypeMap.put(cardBankAndTypeKey31,cardBankAndTypeValue31);
        cardBankAndTypeMap.put(cardBankAndTypeKey32,cardBankAndTypeValue32);
        cardBankAndTypeMap.put(cardBankAndTypeKey33,cardBankAndTypeValue33);
        cardBankAndTypeMap.put(cardBankAndTypeKey34,cardBankAndTypeValue34);
        cardBankAndTypeMap.put(cardBankAndTypeKey35,cardBankAndTypeValue35);
        cardBankAndTypeMap.put(cardBankAndTypeKey36,cardBankAndTypeValue36);
        cardBankAndTypeMap.put(cardBankAndTypeKey37,cardBankAndTypeValue37);
        cardBankAndTypeMap.put(cardBankAndTypeKey38,cardBankAndTypeValue38);
        cardBankAndTypeMap.put(cardBankAndTypeKey39,cardBankAndTypeValue39);
        cardBankAndTypeMap.put(cardBankAndTypeKey40,cardBankAndTypeValue40);
        cardBankAndTypeMap.put(cardBankAndTypeKey41,cardBankAndTypeValue41);
        cardBankAndTypeMap.put(cardBankAndTypeKey42,cardBankAndTypeValue42);
        cardBankAndTypeMap.put(cardBankAndTypeKey43,cardBankAndTypeValue43);
        cardBankAndTypeMap.put(cardBankAndTypeKey44,cardBankAndTypeValue44);
        cardBankAndTypeMap.put(cardBankAndTypeKey45,cardBankAndTypeValue45);
        cardBankAndTypeMap.put(cardBankAndTypeKey46,cardBankAndTypeValue46);
        cardBankAndTypeMap.put(cardBankAndTypeKey47,cardBankAndTypeValue47);
        cardBankAndTypeMap.put(cardBankAndTypeKey48,cardBankAndTypeValue48);
        cardBankAndTypeMap.put(cardBankAndTypeKey49,cardBankAndTypeValue49);
        cardBankAndTypeMap.put(cardBankAndTypeKey50,cardBankAndTypeValue50);
        cardBankAndTypeMap.put(cardBankAndTypeKey51,cardBankAndTypeValue51);
        cardBankAndTypeMap.put(cardBankAndTypeKey52,cardBankAndTypeValue52);
        cardBankAndTypeMap.put(cardBankAndTypeKey53,cardBankAndTypeValue53);
        cardBankAndTypeMap.put(cardBankAndTypeKey54,cardBankAndTypeValue54);
        cardBankAndTypeMap.put(cardBankAndTypeKey55,cardBankAndTypeValue55);
        cardBankAndTypeMap.put(cardBankAndTypeKey56,cardBankAndTypeValue56);
        cardBankAndTypeMap.put(cardBankAndTypeKey57,cardBankAndTypeValue57);
        cardBankAndTypeMap.put(cardBankAndTypeKey58,cardBankAndTypeValue58);
        cardBankAndTypeMap.put(cardBankAndTypeKey59,cardBankAndTypeValue59);
        cardBankAndTypeMap.put(cardBankAndTypeKey60,cardBankAndTypeValue60);
        cardBankAndTypeMap.put(cardBankAndTypeKey61,cardBankAndTypeValue61);
        cardBankAndTypeMap.put(cardBankAndTypeKey62,cardBankAndTypeValue62);
        cardBankAndTypeMap.put(cardBankAndTypeKey63,cardBankAndTypeValue63);
        cardBankAndTypeMap.put(cardBankAndTypeKey64,cardBankAndTypeValue64);
        cardBankAndTypeMap.put(cardBankAndTypeKey65,cardBankAndTypeValue65);
        cardBankAndTypeMap.put(cardBankAndTypeKey66,cardBankAndTypeValue66);
        cardBankAndTypeMap.put(cardBankAndTypeKey67,cardBankAndTypeValue67);
        cardBankAndTypeMap.put(cardBankAndTypeKey68,cardBankAndTypeValue68);
        cardBankAndTypeMap.put(cardBankAndTypeKey69,cardBankAndTypeValue69);
        cardBankAndTypeMap.put(cardBankAndTypeKey70,cardBankAndTypeValue70);
        cardBankAndTypeMap.put(cardBankAndTypeKey71,cardBankAndTypeValue71);
        cardBankAndTypeMap.put(cardBankAndTypeKey72,cardBankAndTypeValue72);
        cardBankAndTypeMap.put(cardBankAndTypeKey73,cardBankAndTypeValue73);
        cardBankAndTypeMap.put(cardBankAndTypeKey74,cardBankAndTypeValue74);
        cardBankAndTypeMap.put(cardBankAndTypeKey75,cardBankAndTypeValue75);
        cardBankAndTypeMap.put(cardBankAndTypeKey76,cardBankAndTypeValue76);
        cardBankAndTypeMap.put(cardBankAndTypeKey77,cardBankAndTypeValue77);
        cardBankAndTypeMap.put(cardBankAndTypeKey78,cardBankAndTypeValue78);
        cardBankAndTypeMap.put(cardBankAndTypeKey79,cardBankAndTypeValue79);
        cardBankAndTypeMap.put(cardBankAndTypeKey80,cardBankAndTypeValue80);
        cardBankAndTypeMap.put(cardBankAndTypeKey81,cardBankAndTypeValue81);
        cardBankAndTypeMap.put(cardBankAndTypeKey82,cardBankAndTypeValue82);
        cardBankAndTypeMap.put(cardBankAndTypeKey83,cardBankAndTypeValue83);
        cardBankAndTypeMap.put(cardBankAndTypeKey84,cardBankAndTypeValue84);
        cardBankAndTypeMap.put(cardBankAndTypeKey85,cardBankAndTypeValue85);
        cardBankAndTypeMap.put(cardBankAndTypeKey86,cardBankAndTypeValue86);
        cardBankAndTypeMap.put(cardBankAndTypeKey87,cardBankAndTypeValue87);
        cardBankAndTypeMap.put(cardBankAndTypeKey88,cardBankAndTypeValue88);
        cardBankAndTypeMap.put(cardBankAndTypeKey89,cardBankAndTypeValue89);
        cardBankAndTypeMap.put(cardBankAndTypeKey90,cardBankAndTypeValue90);
        cardBankAndTypeMap.put(cardBankAndTypeKey91,cardBankAndTypeValue91);
        cardBankAndTypeMap.put(cardBankAndTypeKey92,cardBankAndTypeValue92);
        cardBankAndTypeMap.put(cardBankAndTypeKey93,cardBankAndTypeValue93);
        cardBankAndTypeMap.put(cardBankAndTypeKey94,cardBankAndTypeValue94);
        cardBankAndTypeMap.put(cardBankAndTypeKey95,cardBankAndTypeValue95);
        cardBankAndTypeMap.put(cardBankAndTypeKey96,cardBankAndTypeValue96);
        cardBankAndTypeMap.put(cardBankAndTypeKey97,cardBankAndTypeValue97);
        cardBankAndTypeMap.put(cardBankAndTypeKey98,cardBankAndTypeValue98);
        cardBankAndTypeMap.put(cardBankAndTypeKey99,cardBankAndTypeValue99);
        cardBankAndTypeMap.put(cardBankAndTypeKey100,cardBankAndTypeValue100);
        cardBankAndTypeMap.put(cardBankAndTypeKey101,cardBankAndTypeValue101);
        cardBankAndTypeMap.put(cardBankAndTypeKey102,cardBankAndTypeValue102);
        cardBankAndTypeMap.put(cardBankAndTypeKey103,cardBankAndTypeValue103);
        cardBankAndTypeMap.put(cardBankAndTypeKey104,cardBankAndTypeValue104);
        cardBankAndTypeMap.put(cardBankAndTypeKey105,cardBankAndTypeValue105);
        cardBankAndTypeMap.put(cardBankAndTypeKey106,cardBankAndTypeValue106);
        cardBankAndTypeMap.put(cardBankAndTypeKey107,cardBankAndTypeValue107);
        cardBankAndTypeMap.put(cardBankAndTypeKey108,cardBankAndTypeValue108);
        cardBankAndTypeMap.put(cardBankAndTypeKey109,cardBankAndTypeValue109);
        cardBankAndTypeMap.put(cardBankAndTypeKey110,cardBankAndTypeValue110);
        cardBankAndTypeMap.put(cardBankAndTypeKey111,cardBankAndTypeValue111);
        cardBankAndTypeMap.put(cardBankAndTypeKey112,cardBankAndTypeValue112);
        cardBankAndTypeMap.put(cardBankAndTypeKey113,cardBankAndTypeValue113);
        cardBankAndTypeMap.put(cardBankAndTypeKey114,cardBankAndTypeValue114);
        cardBankAndTypeMap.put(cardBankAndTypeKey115,cardBankAndTypeValue115);
        cardBankAndTypeMap.put(cardBankAndTypeKey116,cardBankAndTypeValue116);
        cardBankAndTypeMap.put(cardBankAndTypeKey117,cardBankAndTypeValue117);
        cardBankAndTypeMap.put(cardBankAndTypeKey118,cardBankAndTypeValue118);
        cardBankAndTypeMap.put(cardBankAndTypeKey119,cardBankAndTypeValue119);
        cardBankAndTypeMap.put(cardBankAndTypeKey120,cardBankAndTypeValue120);
        cardBankAndTypeMap.put(cardBankAndTypeKey121,cardBankAndTypeValue121);
        cardBankAndTypeMap.put(cardBankAndTypeKey122,cardBankAndTypeValue122);
        cardBankAndTypeMap.put(cardBankAndTypeKey123,cardBankAndTypeValue123);
        cardBankAndTypeMap.put(cardBankAndTypeKey124,cardBankAndTypeValue124);
        cardBankAndTypeMap.put(cardBankAndTypeKey125,cardBankAndTypeValue125);
        cardBankAndTypeMap.put(cardBankAndTypeKey126,cardBankAndTypeValue126);
        cardBankAndTypeMap.put(cardBankAndTypeKey127,cardBankAndTypeValue127);
        cardBankAndTypeMap.put(cardBankAndTypeKey128,cardBankAndTypeValue128);
        cardBankAndTypeMap.put(cardBankAndTypeKey129,cardBankAndTypeValue129);
        cardBankAndTypeMap.put(cardBankAndTypeKey130,cardBankAndTypeValue130);
        cardBankAndTypeMap.put(cardBankAndTypeKey131,cardBankAndTypeValue131);
        cardBankAndTypeMap.put(cardBankAndTypeKey132,cardBankAndTypeValue132);
        cardBankAndTypeMap.put(cardBankAndTypeKey133,cardBankAndTypeValue133);
        cardBankAndTypeMap.put(cardBankAndTypeKey134,cardBankAndTypeValue134);
        cardBankAndTypeMap.put(cardBankAndTypeKey135,cardBankAndTypeValue135);
        cardBankAndTypeMap.put(cardBankAndTypeKey136,cardBankAndTypeValue136);
        cardBankAndTypeMap.put(cardBankAndTypeKey137,cardBankAndTypeValue137);
        cardBankAndTypeMap.put(cardBankAndTypeKey138,cardBankAndTypeValue138);
        cardBankAndTypeMap.put(cardBankAndTypeKey139,cardBankAndTypeValue139);
        cardBankAndTypeMap.put(cardBankAndTypeKey140,cardBankAndTypeValue140);
        cardBankAndTypeMap.put(cardBankAndTypeKey141,cardBankAndTypeValue141);
        cardBankAndTypeMap.put(cardBankAndTypeKey142,cardBankAndTypeValue142);
        cardBankAndTypeMap.put(cardBankAndTypeKey143,cardBankAndTypeValue143);
        cardBankAndTypeMap.put(cardBankAndTypeKey144,cardBankAndTypeValue144);
        cardBankAndTypeMap.put(cardBankAndTypeKey145,cardBankAndTypeValue145);
        cardBankAndTypeMap.put(cardBankAndTypeKey146,cardBankAndTypeValue146);
        cardBankAndTypeMap.put(cardBankAndTypeKey147,cardBankAndTypeValue147);
        cardBankAndTypeMap.put(cardBankAndTypeKey148,cardBankAndTypeValue148);
        cardBankAndTypeMap.put(cardBankAndTypeKey149,cardBankAndTypeValue149);
        cardBankAndTypeMap.put(cardBankAndTypeKey150, cardBankAndTypeValue150);
        cardBankAndTypeMap.put(cardBankAndTypeKey151, cardBankAndTypeValue151);
        cardBankAndTypeMap.put(cardBankAndTypeKey152, cardBankAndTypeValue152);
        cardBankAndTypeMap.put(cardBankAndTypeKey153,cardBankAndTypeValue153);
        cardBankAndTypeMap.put(cardBankAndTypeKey154, cardBankAndTypeValue154);
        cardBankAndTypeMap.put(cardBankAndTypeKey155,cardBankAndTypeValue155);
        cardBankAndTypeMap.put(cardBankAndTypeKey156,cardBankAndTypeValue156);
        cardBankAndTypeMap.put(cardBankAndTypeKey157,cardBankAndTypeValue157);
        cardBankAndTypeMap.put(cardBankAndTypeKey158,cardBankAndTypeValue158);
        cardBankAndTypeMap.put(cardBankAndTypeKey159,cardBankAndTypeValue159);
        cardBankAndTypeMap.put(cardBankAndTypeKey160,cardBankAndTypeValue160);
        cardBankAndTypeMap.put(cardBankAndTypeKey161,cardBankAndTypeValue161);
        cardBankAndTypeMap.put(cardBankAndTypeKey162,cardBankAndTypeValue162);
        cardBankAndTypeMap.put(cardBankAndTypeKey163,cardBankAndTypeValue163);
        cardBankAndTypeMap.put(cardBankAndTypeKey164,cardBankAndTypeValue164);
        cardBankAndTypeMap.put(cardBankAndTypeKey165,cardBankAndTypeValue165);
        cardBankAndTypeMap.put(cardBankAndTypeKey166,cardBankAndTypeValue166);
        cardBankAndTypeMap.put(cardBankAndTypeKey167,cardBankAndTypeValue167);
        cardBankAndTypeMap.put(cardBankAndTypeKey168,cardBankAndTypeValue168);
        cardBankAndTypeMap.put(cardBankAndTypeKey169,cardBankAndTypeValue169);
        cardBankAndTypeMap.put(cardBankAndTypeKey170,cardBankAndTypeValue170);
        cardBankAndTypeMap.put(cardBankAndTypeKey171,cardBankAndTypeValue171);
        cardBankAndTypeMap.put(cardBankAndTypeKey172, cardBankAndTypeValue172);
        cardBankAndTypeMap.put(cardBankAndTypeKey173, cardBankAndTypeValue173);
        cardBankAndTypeMap.put(cardBankAndTypeKey174, cardBankAndTypeValue174);
        cardBankAndTypeMap.put(cardBankAndTypeKey175, cardBankAndTypeValue175);
        cardBankAndTypeMap.put(cardBankAndTypeKey176, cardBankAndTypeValue176);
        cardBankAndTypeMap.put(cardBankAndTypeKey177, cardBankAndTypeValue177);
        cardBankAndTypeMap.put(cardBankAndTypeKey178, cardBankAndTypeValue178);
        cardBankAndTypeMap.put(cardBankAndTypeKey179, cardBankAndTypeValue179);
        cardBankAndTypeMap.put(cardBankAndTypeKey180,cardBankAndTypeValue180);
        cardBankAndTypeMap.put(cardBankAndTypeKey181, cardBankAndTypeValue181);
        cardBankAndTypeMap.put(cardBankAndTypeKey182,cardBankAndTypeValue182);
        cardBankAndTypeMap.put(cardBankAndTypeKey183,cardBankAndTypeValue183);
        cardBankAndTypeMap.put(cardBankAndTypeKey184,cardBankAndTypeValue184);
        cardBankAndTypeMap.put(cardBankAndTypeKey185,cardBankAndTypeValue185);
        cardBankAndTypeMap.put(cardBankAndTypeKey186,cardBankAndTypeValue186);
        cardBankAndTypeMap.put(cardBankAndTypeKey187,cardBankAndTypeValue187);
        cardBankAndTypeMap.put(cardBankAndTypeKey188,cardBankAndTypeValue188);
        cardBankAndTypeMap.put(cardBankAndTypeKey189,cardBankAndTypeValue189);
        cardBankAndTypeMap.put(cardBankAndTypeKey190,cardBankAndTypeValue190);
        cardBankAndTypeMap.put(cardBankAndTypeKey191,cardBankAndTypeValue191);
        cardBankAndTypeMap.put(cardBankAndTypeKey192,cardBankAndTypeValue192);
        cardBankAndTypeMap.put(cardBankAndTypeKey193,cardBankAndTypeValue193);
        cardBankAndTypeMap.put(cardBankAndTypeKey194,cardBankAndTypeValue194);
        cardBankAndTypeMap.put(cardBankAndTypeKey195,cardBankAndTypeValue195);
        cardBankAndTypeMap.put(cardBankAndTypeKey196,cardBankAndTypeValue196);
        cardBankAndTypeMap.put(cardBankAndTypeKey197,cardBankAndTypeValue197);
        cardBankAndTypeMap.put(cardBankAndTypeKey198,cardBankAndTypeValue198);
        cardBankAndTypeMap.put(cardBankAndTypeKey199,cardBankAndTypeValue199);
        cardBankAndTypeMap.put(cardBankAndTypeKey200,cardBankAndTypeValue200);
        cardBankAndTypeMap.put(cardBankAndTypeKey201,cardBankAndTypeValue201);
        cardBankAndTypeMap.put(cardBankAndTypeKey202,cardBankAndTypeValue202);
        cardBankAndTypeMap.put(cardBankAndTypeKey203,cardBankAndTypeValue203);
        cardBankAndTypeMap.put(cardBankAndTypeKey204,cardBankAndTypeValue204);
        cardBankAndTypeMap.put(cardBankAndTypeKey205,cardBankAndTypeValue205);
        cardBankAndTypeMap.put(cardBankAndTypeKey206,cardBankAndTypeValue206);
        cardBankAndTypeMap.put(cardBankAndTypeKey207,cardBankAndTypeValue207);
        cardBankAndTypeMap.put(cardBankAndTypeKey208,cardBankAndTypeValue208);
        cardBankAndTypeMap.put(cardBankAndTypeKey209,cardBankAndTypeValue209);
        cardBankAndTypeMap.put(cardBankAndTypeKey210,cardBankAndTypeValue210);
        cardBankAndTypeMap.put(cardBankAndTypeKey211,cardBankAndTypeValue211);
        cardBankAndTypeMap.put(cardBankAndTypeKey212,cardBankAndTypeValue212);
        cardBankAndTypeMap.put(cardBankAndTypeKey213,cardBankAndTypeValue213);
        cardBankAndTypeMap.put(cardBankAndTypeKey214,cardBankAndTypeValue214);
        cardBankAndTypeMap.put(cardBankAndTypeKey215,cardBankAndTypeValue215);
        cardBankAndTypeMap.put(cardBankAndTypeKey216,cardBankAndTypeValue216);
        cardBankAndTypeMap.put(cardBankAndTypeKey217,cardBankAndTypeValue217);
        cardBankAndTypeMap.put(cardBankAndTypeKey218,cardBankAndTypeValue218);
        cardBankAndTypeMap.put(cardBankAndTypeKey219,cardBankAndTypeValue219);
        cardBankAndTypeMap.put(cardBankAndTypeKey220,cardBankAndTypeValue220);
        cardBankAndTypeMap.put(cardBankAndTypeKey221,cardBankAndTypeValue221);
        cardBankAndTypeMap.put(cardBankAndTypeKey222,cardBankAndTypeValue222);
        cardBankAndTypeMap.put(cardBankAndTypeKey223,cardBankAndTypeValue223);
        cardBankAndTypeMap.put(cardBankAndTypeKey224,cardBankAndTypeValue224);
        cardBankAndTypeMap.put(cardBankAndTypeKey225,cardBankAndTypeValue225);
        cardBankAndTypeMap.put(cardBankAndTypeKey226,cardBankAndTypeValue226);
        cardBankAndTypeMap.put(cardBankAndTypeKey227,cardBankAndTypeValue227);
        cardBankAndTypeMap.put(cardBankAndTypeKey228,cardBankAndTypeValue228);
        cardBankAndTypeMap.put(cardBankAndTypeKey229,cardBankAndTypeValue229);
        cardBankAndTypeMap.put(cardBankAndTypeKey230,cardBankAndTypeValue230);
        cardBankAndTypeMap.put(cardBankAndTypeKey231,cardBankAndTypeValue231);
        cardBankAndTypeMap.put(cardBankAndTypeKey232,cardBankAndTypeValue232);
        cardBankAndTypeMap.put(cardBankAndTypeKey233,cardBankAndTypeValue233);
        cardBankAndTypeMap.put(cardBankAndTypeKey234,cardBankAndTypeValue234);
        cardBankAndTypeMap.put(cardBankAndTypeKey235,cardBankAndTypeValue235);
        cardBankAndTypeMap.put(cardBankAndTypeKey236,cardBankAndTypeValue236);
        cardBankAndTypeMap.put(cardBankAndTypeKey237,cardBankAndTypeValue237);
        cardBankAndTypeMap.put(cardBankAndTypeKey238,cardBankAndTypeValue238);
        cardBankAndTypeMap.put(cardBankAndTypeKey239,cardBankAndTypeValue239);
        cardBankAndTypeMap.put(cardBankAndTypeKey240,cardBankAndTypeValue240);
        cardBankAndTypeMap.put(cardBankAndTypeKey241,cardBankAndTypeValue241);
        cardBankAndTypeMap.put(cardBankAndTypeKey242,cardBankAndTypeValue242);
        cardBankAndTypeMap.put(cardBankAndTypeKey243,cardBankAndTypeValue243);
        cardBankAndTypeMap.put(cardBankAndTypeKey244,cardBankAndTypeValue244);
        cardBankAndTypeMap.put(cardBankAndTypeKey245,cardBankAndTypeValue245);
        cardBankAndTypeMap.put(cardBankAndTypeKey246,cardBankAndTypeValue246);
        cardBankAndTypeMap.put(cardBankAndTypeKey247,cardBankAndTypeValue247);
        cardBankAndTypeMap.put(cardBankAndTypeKey248,cardBankAndTypeValue248);
        cardBankAndTypeMap.put(cardBankAndTypeKey249,cardBankAndTypeValue249);
        cardBankAndTypeMap.put(cardBankAndTypeKey250,cardBankAndTypeValue250);
        cardBankAndTypeMap.put(cardBankAndTypeKey251,cardBankAndTypeValue251);
        cardBankAndTypeMap.put(cardBankAndTypeKey252,cardBankAndTypeValue252);
        cardBankAndTypeMap.put(cardBankAndTypeKey253,cardBankAndTypeValue253);
        cardBankAndTypeMap.put(cardBankAndTypeKey254,cardBankAndTypeValue254);
        cardBankAndTypeMap.put(cardBankAndTypeKey255,cardBankAndTypeValue255);
        cardBankAndTypeMap.put(cardBankAndTypeKey256,cardBankAndTypeValue256);
        cardBankAndTypeMap.put(cardBankAndTypeKey257,cardBankAndTypeValue257);
        cardBankAndTypeMap.put(cardBankAndTypeKey258,cardBankAndTypeValue258);
        cardBankAndTypeMap.put(cardBankAndTypeKey259,cardBankAndTypeValue259);
        cardBankAndTypeMap.put(cardBankAndTypeKey260,cardBankAndTypeValue260);
        cardBankAndTypeMap.put(cardBankAndTypeKey261,cardBankAndTypeValue261);
        cardBankAndTypeMap.put(cardBankAndTypeKey262,cardBankAndTypeValue262);
        cardBankAndTypeMap.put(cardBankAndTypeKey263,cardBankAndTypeValue263);
        cardBankAndTypeMap.put(cardBankAndTypeKey264,cardBankAndTypeValue264);
        cardBankAndTypeMap.put(cardBankAndTypeKey265,cardBankAndTypeValue265);
        cardBankAndTypeMap.put(cardBankAndTypeKey266,cardBankAndTypeValue266);
        cardBankAndTypeMap.put(cardBankAndTypeKey267,cardBankAndTypeValue267);
        cardBankAndTypeMap.put(cardBankAndTypeKey268,cardBankAndTypeValue268);
        cardBankAndTypeMap.put(cardBankAndTypeKey269,cardBankAndTypeValue269);
        cardBankAndTypeMap.put(cardBankAndTypeKey270,cardBankAndTypeValue270);
        cardBankAndTypeMap.put(cardBankAndTypeKey271,cardBankAndTypeValue271);
        cardBankAndTypeMap.put(cardBankAndTypeKey272,cardBankAndTypeValue272);
        cardBankAndTypeMap.put(cardBankAndTypeKey273,cardBankAndTypeValue273);
        cardBankAndTypeMap.put(cardBankAndTypeKey274,cardBankAndTypeValue274);
        cardBankAndTypeMap.put(cardBankAndTypeKey275,cardBankAndTypeValue275);
        cardBankAndTypeMap.put(cardBankAndTypeKey276,cardBankAndTypeValue276);
        cardBankAndTypeMap.put(cardBankAndTypeKey277,cardBankAndTypeValue277);
        cardBankAndTypeMap.put(cardBankAndTypeKey278,cardBankAndTypeValue278);
        cardBankAndTypeMap.put(cardBankAndTypeKey279,cardBankAndTypeValue279);
        cardBankAndTypeMap.put(cardBankAndTypeKey280,cardBankAndTypeValue280);
        cardBankAndTypeMap.put(cardBankAndTypeKey281,cardBankAndTypeValue281);
        cardBankAndTypeMap.put(cardBankAndTypeKey282,cardBankAndTypeValue282);
        cardBankAndTypeMap.put(cardBankAndTypeKey283,cardBankAndTypeValue283);
        cardBankAndTypeMap.put(cardBankAndTypeKey284,cardBankAndTypeValue284);
        cardBankAndTypeMap.put(cardBankAndTypeKey285,cardBankAndTypeValue285);
        cardBankAndTypeMap.put(cardBankAndTypeKey286,cardBankAndTypeValue286);
        cardBankAndTypeMap.put(cardBankAndTypeKey287,cardBankAndTypeValue287);
        cardBankAndTypeMap.put(cardBankAndTypeKey288,cardBankAndTypeValue288);
        cardBankAndTypeMap.put(cardBankAndTypeKey289,cardBankAndTypeValue289);
        cardBankAndTypeMap.put(cardBankAndTypeKey290,cardBankAndTypeValue290);
        cardBankAndTypeMap.put(cardBankAndTypeKey291,cardBankAndTypeValue291);
        cardBankAndTypeMap.put(cardBankAndTypeKey292,cardBankAndTypeValue292);
        cardBankAndTypeMap.put(cardBankAndTypeKey293,cardBankAndTypeValue293);
        cardBankAndTypeMap.put(cardBankAndTypeKey294,cardBankAndTypeValue294);
        cardBankAndTypeMap.put(cardBankAndTypeKey295,cardBankAndTypeValue295);
        cardBankAndTypeMap.put(cardBankAndTypeKey296,cardBankAndTypeValue296);
        cardBankAndTypeMap.put(cardBankAndTypeKey297,cardBankAndTypeValue297);
        cardBankAndTypeMap.put(cardBankAndTypeKey298,cardBankAndTypeValue298);
        cardBankAndTypeMap.put(cardBankAndTypeKey299,cardBankAndTypeValue299);
        cardBankAndTypeMap.put(cardBankAndTypeKey300,cardBankAndTypeValue300);
        cardBankAndTypeMap.put(cardBankAndTypeKey301,cardBankAndTypeValue301);
        cardBankAndTypeMap.put(cardBankAndTypeKey302,cardBankAndTypeValue302);
        cardBankAndTypeMap.put(cardBankAndTypeKey303,cardBankAndTypeValue303);
        cardBankAndTypeMap.put(cardBankAndTypeKey304,cardBankAndTypeValue304);
        cardBankAndTypeMap.put(cardBankAndTypeKey305,cardBankAndTypeValue305);
        cardBankAndTypeMap.put(cardBankAndTypeKey306,cardBankAndTypeValue306);
        cardBankAndTypeMap.put(cardBankAndTypeKey307,cardBankAndTypeValue307);
        cardBankAndTypeMap.put(cardBankAndTypeKey308,cardBankAndTypeValue308);
        cardBankAndTypeMap.put(cardBankAndTypeKey309,cardBankAndTypeValue309);
        cardBankAndTypeMap.put(cardBankAndTypeKey310,cardBankAndTypeValue310);
        cardBankAndTypeMap.put(cardBankAndTypeKey311,cardBankAndTypeValue311);
        cardBankAndTypeMap.put(cardBankAndTypeKey312,cardBankAndTypeValue312);
        cardBankAndTypeMap.put(cardBankAndTypeKey313,cardBankAndTypeValue313);
        cardBankAndTypeMap.put(cardBankAndTypeKey314,cardBankAndTypeValue314);
        cardBankAndTypeMap.put(cardBankAndTypeKey315,cardBankAndTypeValue315);
        cardBankAndTypeMap.put(cardBankAndTypeKey316,cardBankAndTypeValue316);
        cardBankAndTypeMap.put(cardBankAndTypeKey317,cardBankAndTypeValue317);
        cardBankAndTypeMap.put(cardBankAndTypeKey318,cardBankAndTypeValue318);
        cardBankAndTypeMap.put(cardBankAndTypeKey319,cardBankAndTypeValue319);
        cardBankAndTypeMap.put(cardBankAndTypeKey320,cardBankAndTypeValue320);
        cardBankAndTypeMap.put(cardBankAndTypeKey321,cardBankAndTypeValue321);
        cardBankAndTypeMap.put(cardBankAndTypeKey322,cardBankAndTypeValue322);
        cardBankAndTypeMap.put(cardBankAndTypeKey323,cardBankAndTypeValue323);
        cardBankAndTypeMap.put(cardBankAndTypeKey324,cardBankAndTypeValue324);
        cardBankAndTypeMap.put(cardBankAndTypeKey325,cardBankAndTypeValue325);
        cardBankAndTypeMap.put(cardBankAndTypeKey326,cardBankAndTypeValue326);
        cardBankAndTypeMap.put(cardBankAndTypeKey327,cardBankAndTypeValue327);
        cardBankAndTypeMap.put(cardBankAndTypeKey328,cardBankAndTypeValue328);
        cardBankAndTypeMap.put(cardBankAndTypeKey329,cardBankAndTypeValue329);
        cardBankAndTypeMap.put(cardBankAndTypeKey330,cardBankAndTypeValue330);
        cardBankAndTypeMap.put(cardBankAndTypeKey331,cardBankAndTypeValue331);
        cardBankAndTypeMap.put(cardBankAndTypeKey332,cardBankAndTypeValue332);
        cardBankAndTypeMap.put(cardBankAndTypeKey333,cardBankAndTypeValue333);
        cardBankAndTypeMap.put(cardBankAndTypeKey334,cardBankAndTypeValue334);
        cardBankAndTypeMap.put(cardBankAndTypeKey335,cardBankAndTypeValue335);
        cardBankAndTypeMap.put(cardBankAndTypeKey336,cardBankAndTypeValue336);
        cardBankAndTypeMap.put(cardBankAndTypeKey337,cardBankAndTypeValue337);
        cardBankAndTypeMap.put(cardBankAndTypeKey338,cardBankAndTypeValue338);
        cardBankAndTypeMap.put(cardBankAndTypeKey339,cardBankAndTypeValue339);
        cardBankAndTypeMap.put(cardBankAndTypeKey340,cardBankAndTypeValue340);
        cardBankAndTypeMap.put(cardBankAndTypeKey341,cardBankAndTypeValue341);
        cardBankAndTypeMap.put(cardBankAndTypeKey342,cardBankAndTypeValue342);
        cardBankAndTypeMap.put(cardBankAndTypeKey343,cardBankAndTypeValue343);
        cardBankAndTypeMap.put(cardBankAndTypeKey344,cardBankAndTypeValue344);
        cardBankAndTypeMap.put(cardBankAndTypeKey345,cardBankAndTypeValue345);
        cardBankAndTypeMap.put(cardBankAndTypeKey346,cardBankAndTypeValue346);
        cardBankAndTypeMap.put(cardBankAndTypeKey347,cardBankAndTypeValue347);
        cardBankAndTypeMap.put(cardBankAndTypeKey348,cardBankAndTypeValue348);
        cardBankAndTypeMap.put(cardBankAndTypeKey349,cardBankAndTypeValue349);
        cardBankAndTypeMap.put(cardBankAndTypeKey350,cardBankAndTypeValue350);
        cardBankAndTypeMap.put(cardBankAndTypeKey351,cardBankAndTypeValue351);
        cardBankAndTypeMap.put(cardBankAndTypeKey352,cardBankAndTypeValue352);
        cardBankAndTypeMap.put(cardBankAndTypeKey353,cardBankAndTypeValue353);
        cardBankAndTypeMap.put(cardBankAndTypeKey354,cardBankAndTypeValue354);
        cardBankAndTypeMap.put(cardBankAndTypeKey355,cardBankAndTypeValue355);
        cardBankAndTypeMap.put(cardBankAndTypeKey356,cardBankAndTypeValue356);
        cardBankAndTypeMap.put(cardBankAndTypeKey357,cardBankAndTypeValue357);
        cardBankAndTypeMap.put(cardBankAndTypeKey358,cardBankAndTypeValue358);
        cardBankAndTypeMap.put(cardBankAndTypeKey359,cardBankAndTypeValue359);
        cardBankAndTypeMap.put(cardBankAndTypeKey360,cardBankAndTypeValue360);
        cardBankAndTypeMap.put(cardBankAndTypeKey361,cardBankAndTypeValue361);
        cardBankAndTypeMap.put(cardBankAndTypeKey362,cardBankAndTypeValue362);
        cardBankAndTypeMap.put(cardBankAndTypeKey363,cardBankAndTypeValue363);
        cardBankAndTypeMap.put(cardBankAndTypeKey364,cardBankAndTypeValue364);
        cardBankAndTypeMap.put(cardBankAndTypeKey365,cardBankAndTypeValue365);
        cardBankAndTypeMap.put(cardBankAndTypeKey366,cardBankAndTypeValue366);
        cardBankAndTypeMap.put(cardBankAndTypeKey367,cardBankAndTypeValue367);
        cardBankAndTypeMap.put(cardBankAndTypeKey368,cardBankAndTypeValue368);
        cardBankAndTypeMap.put(cardBankAndTypeKey369,cardBankAndTypeValue369);
        cardBankAndTypeMap.put(cardBankAndTypeKey370,cardBankAndTypeValue370);
        cardBankAndTypeMap.put(cardBankAndTypeKey371,cardBankAndTypeValue371);
        cardBankAndTypeMap.put(cardBankAndTypeKey372,cardBankAndTypeValue372);
        cardBankAndTypeMap.put(cardBankAndTypeKey373,cardBankAndTypeValue373);
        cardBankAndTypeMap.put(cardBankAndTypeKey374,cardBankAndTypeValue374);
        cardBankAndTypeMap.put(cardBankAndTypeKey375,cardBankAndTypeValue375);
        cardBankAndTypeMap.put(cardBankAndTypeKey376,cardBankAndTypeValue376);
        cardBankAndTypeMap.put(cardBankAndTypeKey377,cardBankAndTypeValue377);
        cardBankAndTypeMap.put(cardBankAndTypeKey378,cardBankAndTypeValue378);
        cardBankAndTypeMap.put(cardBankAndTypeKey379,cardBankAndTypeValue379);
        cardBankAndTypeMap.put(cardBankAndTypeKey380,cardBankAndTypeValue380);
        cardBankAndTypeMap.put(cardBankAndTypeKey381,cardBankAndTypeValue381);
        cardBankAndTypeMap.put(cardBankAndTypeKey382,cardBankAndTypeValue382);
        cardBankAndTypeMap.put(cardBankAndTypeKey383,cardBankAndTypeValue383);
        cardBankAndTypeMap.put(cardBankAndTypeKey384,cardBankAndTypeValue384);
        cardBankAndTypeMap.put(cardBankAndTypeKey385,cardBankAndTypeValue385);
        cardBankAndTypeMap.put(cardBankAndTypeKey386,cardBankAndTypeValue386);
        cardBankAndTypeMap.put(cardBankAndTypeKey387,cardBankAndTypeValue387);
        cardBankAndTypeMap.put(cardBankAndTypeKey388,cardBankAndTypeValue388);
        cardBankAndTypeMap.put(cardBankAndTypeKey389,cardBankAndTypeValue389);
        cardBankAndTypeMap.put(cardBankAndTypeKey390,cardBankAndTypeValue390);
        cardBankAndTypeMap.put(cardBankAndTypeKey391,cardBankAndTypeValue391);
        cardBankAndTypeMap.put(cardBankAndTypeKey392,cardBankAndTypeValue392);
        cardBankAndTypeMap.put(cardBankAndTypeKey393,cardBankAndTypeValue393);
        cardBankAndTypeMap.put(cardBankAndTypeKey394,cardBankAndTypeValue394);
        cardBankAndTypeMap.put(cardBankAndTypeKey395,cardBankAndTypeValue395);
        cardBankAndTypeMap.put(cardBankAndTypeKey396,cardBankAndTypeValue396);
        cardBankAndTypeMap.put(cardBankAndTypeKey397,cardBankAndTypeValue397);
        cardBankAndTypeMap.put(cardBankAndTypeKey398,cardBankAndTypeValue398);
        cardBankAndTypeMap.put(cardBankAndTypeKey399,cardBankAndTypeValue399);
        cardBankAndTypeMap.put(cardBankAndTypeKey400,cardBankAndTypeValue400);
        cardBankAndTypeMap.put(cardBankAndTypeKey401,cardBankAndTypeValue401);
        cardBankAndTypeMap.put(cardBankAndTypeKey402,cardBankAndTypeValue402);
        cardBankAndTypeMap.put(cardBankAndTypeKey403,cardBankAndTypeValue403);
        cardBankAndTypeMap.put(cardBankAndTypeKey404,cardBankAndTypeValue404);
        cardBankAndTypeMap.put(cardBankAndTypeKey405,cardBankAndTypeValue405);
        cardBankAndTypeMap.put(cardBankAndTypeKey406,cardBankAndTypeValue406);
        cardBankAndTypeMap.put(cardBankAndTypeKey407,cardBankAndTypeValue407);
        cardBankAndTypeMap.put(cardBankAndTypeKey408,cardBankAndTypeValue408);
        cardBankAndTypeMap.put(cardBankAndTypeKey409,cardBankAndTypeValue409);
        cardBankAndTypeMap.put(cardBankAndTypeKey410,cardBankAndTypeValue410);
        cardBankAndTypeMap.put(cardBankAndTypeKey411,cardBankAndTypeValue411);
        cardBankAndTypeMap.put(cardBankAndTypeKey412,cardBankAndTypeValue412);
        cardBankAndTypeMap.put(cardBankAndTypeKey413,cardBankAndTypeValue413);
        cardBankAndTypeMap.put(cardBankAndTypeKey414,cardBankAndTypeValue414);
        cardBankAndTypeMap.put(cardBankAndTypeKey415,cardBankAndTypeValue415);
        cardBankAndTypeMap.put(cardBankAndTypeKey416,cardBankAndTypeValue416);
        cardBankAndTypeMap.put(cardBankAndTypeKey417,cardBankAndTypeValue417);
        cardBankAndTypeMap.put(cardBankAndTypeKey418,cardBankAndTypeValue418);
        cardBankAndTypeMap.put(cardBankAndTypeKey419,cardBankAndTypeValue419);
        cardBankAndTypeMap.put(cardBankAndTypeKey420,cardBankAndTypeValue420);
        cardBankAndTypeMap.put(cardBankAndTypeKey421,cardBankAndTypeValue421);
        cardBankAndTypeMap.put(cardBankAndTypeKey422,cardBankAndTypeValue422);
        cardBankAndTypeMap.put(cardBankAndTypeKey423,cardBankAndTypeValue423);
        cardBankAndTypeMap.put(cardBankAndTypeKey424,cardBankAndTypeValue424);
        cardBankAndTypeMap.put(cardBankAndTypeKey425,cardBankAndTypeValue425);
        cardBankAndTypeMap.put(cardBankAndTypeKey426,cardBankAndTypeValue426);
        cardBankAndTypeMap.put(cardBankAndTypeKey427,cardBankAndTypeValue427);
        cardBankAndTypeMap.put(cardBankAndTypeKey428,cardBankAndTypeValue428);
        cardBankAndTypeMap.put(cardBankAndTypeKey429,cardBankAndTypeValue429);
        cardBankAndTypeMap.put(cardBankAndTypeKey430,cardBankAndTypeValue430);
        cardBankAndTypeMap.put(cardBankAndTypeKey431,cardBankAndTypeValue431);
        cardBankAndTypeMap.put(cardBankAndTypeKey432,cardBankAndTypeValue432);
        cardBankAndTypeMap.put(cardBankAndTypeKey433,cardBankAndTypeValue433);
        cardBankAndTypeMap.put(cardBankAndTypeKey434,cardBankAndTypeValue434);
        cardBankAndTypeMap.put(cardBankAndTypeKey435,cardBankAndTypeValue435);
        cardBankAndTypeMap.put(cardBankAndTypeKey436,cardBankAndTypeValue436);
        cardBankAndTypeMap.put(cardBankAndTypeKey437,cardBankAndTypeValue437);
        cardBankAndTypeMap.put(cardBankAndTypeKey438,cardBankAndTypeValue438);
        cardBankAndTypeMap.put(cardBankAndTypeKey439,cardBankAndTypeValue439);
        cardBankAndTypeMap.put(cardBankAndTypeKey440,cardBankAndTypeValue440);
        cardBankAndTypeMap.put(cardBankAndTypeKey441,cardBankAndTypeValue441);
        cardBankAndTypeMap.put(cardBankAndTypeKey442,cardBankAndTypeValue442);
        cardBankAndTypeMap.put(cardBankAndTypeKey443,cardBankAndTypeValue443);
        cardBankAndTypeMap.put(cardBankAndTypeKey444,cardBankAndTypeValue444);
        cardBankAndTypeMap.put(cardBankAndTypeKey445,cardBankAndTypeValue445);
        cardBankAndTypeMap.put(cardBankAndTypeKey446,cardBankAndTypeValue446);
        cardBankAndTypeMap.put(cardBankAndTypeKey447,cardBankAndTypeValue447);
        cardBankAndTypeMap.put(cardBankAndTypeKey448,cardBankAndTypeValue448);
        cardBankAndTypeMap.put(cardBankAndTypeKey449,cardBankAndTypeValue449);
        cardBankAndTypeMap.put(cardBankAndTypeKey450,cardBankAndTypeValue450);
        cardBankAndTypeMap.put(cardBankAndTypeKey451,cardBankAndTypeValue451);
        cardBankAndTypeMap.put(cardBankAndTypeKey452,cardBankAndTypeValue452);
        cardBankAndTypeMap.put(cardBankAndTypeKey453,cardBankAndTypeValue453);
        cardBankAndTypeMap.put(cardBankAndTypeKey454,cardBankAndTypeValue454);
        cardBankAndTypeMap.put(cardBankAndTypeKey455,cardBankAndTypeValue455);
        cardBankAndTypeMap.put(cardBankAndTypeKey456,cardBankAndTypeValue456);
        cardBankAndTypeMap.put(cardBankAndTypeKey457,cardBankAndTypeValue457);
        cardBankAndTypeMap.put(cardBankAndTypeKey458,cardBankAndTypeValue458);
        cardBankAndTypeMap.put(cardBankAndTypeKey459,cardBankAndTypeValue459);
        cardBankAndTypeMap.put(cardBankAndTypeKey460,cardBankAndTypeValue460);
        cardBankAndTypeMap.put(cardBankAndTypeKey461,cardBankAndTypeValue461);
        cardBankAndTypeMap.put(cardBankAndTypeKey462,cardBankAndTypeValue462);
        cardBankAndTypeMap.put(cardBankAndTypeKey463,cardBankAndTypeValue463);
        cardBankAndTypeMap.put(cardBankAndTypeKey464,cardBankAndTypeValue464);
        cardBankAndTypeMap.put(cardBankAndTypeKey465,cardBankAndTypeValue465);
        cardBankAndTypeMap.put(cardBankAndTypeKey466,cardBankAndTypeValue466);
        cardBankAndTypeMap.put(cardBankAndTypeKey467,cardBankAndTypeValue467);
        cardBankAndTypeMap.put(cardBankAndTypeKey468,cardBankAndTypeValue468);
        cardBankAndTypeMap.put(cardBankAndTypeKey469,cardBankAndTypeValue469);
        cardBankAndTypeMap.put(cardBankAndTypeKey470,cardBankAndTypeValue470);
        cardBankAndTypeMap.put(cardBankAndTypeKey471,cardBankAndTypeValue471);
        cardBankAndTypeMap.put(cardBankAndTypeKey472,cardBankAndTypeValue472);
        cardBankAndTypeMap.put(cardBankAndTypeKey473,cardBankAndTypeValue473);
        cardBankAndTypeMap.put(cardBankAndTypeKey474,cardBankAndTypeValue474);
        cardBankAndTypeMap.put(cardBankAndTypeKey475,cardBankAndTypeValue475);
        cardBankAndTypeMap.put(cardBankAndTypeKey476,cardBankAndTypeValue476);
        cardBankAndTypeMap.put(cardBankAndTypeKey477,cardBankAndTypeValue477);
        cardBankAndTypeMap.put(cardBankAndTypeKey478,cardBankAndTypeValue478);
        cardBankAndTypeMap.put(cardBankAndTypeKey479,cardBankAndTypeValue479);
        cardBankAndTypeMap.put(cardBankAndTypeKey480,cardBankAndTypeValue480);
        cardBankAndTypeMap.put(cardBankAndTypeKey481,cardBankAndTypeValue481);
        cardBankAndTypeMap.put(cardBankAndTypeKey482,cardBankAndTypeValue482);
        cardBankAndTypeMap.put(cardBankAndTypeKey483,cardBankAndTypeValue483);
        cardBankAndTypeMap.put(cardBankAndTypeKey484,cardBankAndTypeValue484);
        cardBankAndTypeMap.put(cardBankAndTypeKey485,cardBankAndTypeValue485);
        cardBankAndTypeMap.put(cardBankAndTypeKey486,cardBankAndTypeValue486);
        cardBankAndTypeMap.put(cardBankAndTypeKey487,cardBankAndTypeValue487);
        cardBankAndTypeMap.put(cardBankAndTypeKey488,cardBankAndTypeValue488);
        cardBankAndTypeMap.put(cardBankAndTypeKey489,cardBankAndTypeValue489);
        cardBankAndTypeMap.put(cardBankAndTypeKey490,cardBankAndTypeValue490);
        cardBankAndTypeMap.put(cardBankAndTypeKey491,cardBankAndTypeValue491);
        cardBankAndTypeMap.put(cardBankAndTypeKey492,cardBankAndTypeValue492);
        cardBankAndTypeMap.put(cardBankAndTypeKey493,cardBankAndTypeValue493);
        cardBankAndTypeMap.put(cardBankAndTypeKey494,cardBankAndTypeValue494);
        cardBankAndTypeMap.put(cardBankAndTypeKey495,cardBankAndTypeValue495);
        cardBankAndTypeMap.put(cardBankAndTypeKey496,cardBankAndTypeValue496);
        cardBankAndTypeMap.put(cardBankAndTypeKey497,cardBankAndTypeValue497);
        cardBankAndTypeMap.put(cardBankAndTypeKey498,cardBankAndTypeValue498);
        cardBankAndTypeMap.put(cardBankAndTypeKey499,cardBankAndTypeValue499);
        cardBankAndTypeMap.put(cardBankAndTypeKey500,cardBankAndTypeValue500);
        cardBankAndTypeMap.put(cardBankAndTypeKey501,cardBankAndTypeValue501);
        cardBankAndTypeMap.put(cardBankAndTypeKey502,cardBankAndTypeValue502);
        cardBankAndTypeMap.put(cardBankAndTypeKey503,cardBankAndTypeValue503);
        cardBankAndTypeMap.put(cardBankAndTypeKey504,cardBankAndTypeValue504);
        cardBankAndTypeMap.put(cardBankAndTypeKey505,cardBankAndTypeValue505);
        cardBankAndTypeMap.put(cardBankAndTypeKey506,cardBankAndTypeValue506);
        cardBankAndTypeMap.put(cardBankAndTypeKey507,cardBankAndTypeValue507);
        cardBankAndTypeMap.put(cardBankAndTypeKey508,cardBankAndTypeValue508);
        cardBankAndTypeMap.put(cardBankAndTypeKey509,cardBankAndTypeValue509);
        cardBankAndTypeMap.put(cardBankAndTypeKey510,cardBankAndTypeValue510);
        cardBankAndTypeMap.put(cardBankAndTypeKey511,cardBankAndTypeValue511);
        cardBankAndTypeMap.put(cardBankAndTypeKey512,cardBankAndTypeValue512);
        cardBankAndTypeMap.put(cardBankAndTypeKey513,cardBankAndTypeValue513);
        cardBankAndTypeMap.put(cardBankAndTypeKey514,cardBankAndTypeValue514);
        cardBankAndTypeMap.put(cardBankAndTypeKey515,cardBankAndTypeValue515);
        cardBankAndTypeMap.put(cardBankAndTypeKey516,cardBankAndTypeValue516);
        cardBankAndTypeMap.put(cardBankAndTypeKey517,cardBankAndTypeValue517);
        cardBankAndTypeMap.put(cardBankAndTypeKey518,cardBankAndTypeValue518);
        cardBankAndTypeMap.put(cardBankAndTypeKey519,cardBankAndTypeValue519);
        cardBankAndTypeMap.put(cardBankAndTypeKey520,cardBankAndTypeValue520);
        cardBankAndTypeMap.put(cardBankAndTypeKey521,cardBankAndTypeValue521);
        cardBankAndTypeMap.put(cardBankAndTypeKey522,cardBankAndTypeValue522);
        cardBankAndTypeMap.put(cardBankAndTypeKey523,cardBankAndTypeValue523);
        cardBankAndTypeMap.put(cardBankAndTypeKey524,cardBankAndTypeValue524);
        cardBankAndTypeMap.put(cardBankAndTypeKey525,cardBankAndTypeValue525);
        cardBankAndTypeMap.put(cardBankAndTypeKey526,cardBankAndTypeValue526);
        cardBankAndTypeMap.put(cardBankAndTypeKey527,cardBankAndTypeValue527);
        cardBankAndTypeMap.put(cardBankAndTypeKey528,cardBankAndTypeValue528);
        cardBankAndTypeMap.put(cardBankAndTypeKey529,cardBankAndTypeValue529);
        cardBankAndTypeMap.put(cardBankAndTypeKey530,cardBankAndTypeValue530);
        cardBankAndTypeMap.put(cardBankAndTypeKey531,cardBankAndTypeValue531);
        cardBankAndTypeMap.put(cardBankAndTypeKey532,cardBankAndTypeValue532);
        cardBankAndTypeMap.put(cardBankAndTypeKey533,cardBankAndTypeValue533);
        cardBankAndTypeMap.put(cardBankAndTypeKey534,cardBankAndTypeValue534);
        cardBankAndTypeMap.put(cardBankAndTypeKey535,cardBankAndTypeValue535);
        cardBankAndTypeMap.put(cardBankAndTypeKey536,cardBankAndTypeValue536);
        cardBankAndTypeMap.put(cardBankAndTypeKey537,cardBankAndTypeValue537);
        cardBankAndTypeMap.put(cardBankAndTypeKey538,cardBankAndTypeValue538);
        cardBankAndTypeMap.put(cardBankAndTypeKey539,cardBankAndTypeValue539);
        cardBankAndTypeMap.put(cardBankAndTypeKey540,cardBankAndTypeValue540);
        cardBankAndTypeMap.put(cardBankAndTypeKey541,cardBankAndTypeValue541);
        cardBankAndTypeMap.put(cardBankAndTypeKey542,cardBankAndTypeValue542);
        cardBankAndTypeMap.put(cardBankAndTypeKey543,cardBankAndTypeValue543);
        cardBankAndTypeMap.put(cardBankAndTypeKey544,cardBankAndTypeValue544);
        cardBankAndTypeMap.put(cardBankAndTypeKey545,cardBankAndTypeValue545);
        cardBankAndTypeMap.put(cardBankAndTypeKey546,cardBankAndTypeValue546);
        cardBankAndTypeMap.put(cardBankAndTypeKey547,cardBankAndTypeValue547);
        cardBankAndTypeMap.put(cardBankAndTypeKey548,cardBankAndTypeValue548);
        cardBankAndTypeMap.put(cardBankAndTypeKey549,cardBankAndTypeValue549);
        cardBankAndTypeMap.put(cardBankAndTypeKey550,cardBankAndTypeValue550);
        cardBankAndTypeMap.put(cardBankAndTypeKey551,cardBankAndTypeValue551);
        cardBankAndTypeMap.put(cardBankAndTypeKey552,cardBankAndTypeValue552);
        cardBankAndTypeMap.put(cardBankAndTypeKey553,cardBankAndTypeValue553);
        cardBankAndTypeMap.put(cardBankAndTypeKey554,cardBankAndTypeValue554);
        cardBankAndTypeMap.put(cardBankAndTypeKey555,cardBankAndTypeValue555);
        cardBankAndTypeMap.put(cardBankAndTypeKey556,cardBankAndTypeValue556);
        cardBankAndTypeMap.put(cardBankAndTypeKey557,cardBankAndTypeValue557);
        cardBankAndTypeMap.put(cardBankAndTypeKey558,cardBankAndTypeValue558);
        cardBankAndTypeMap.put(cardBankAndTypeKey559,cardBankAndTypeValue559);
        cardBankAndTypeMap.put(cardBankAndTypeKey560,cardBankAndTypeValue560);
        cardBankAndTypeMap.put(cardBankAndTypeKey561,cardBankAndTypeValue561);
        cardBankAndTypeMap.put(cardBankAndTypeKey562,cardBankAndTypeValue562);
        cardBankAndTypeMap.put(cardBankAndTypeKey563,cardBankAndTypeValue563);
        cardBankAndTypeMap.put(cardBankAndTypeKey564,cardBankAndTypeValue564);
        cardBankAndTypeMap.put(cardBankAndTypeKey565,cardBankAndTypeValue565);
        cardBankAndTypeMap.put(cardBankAndTypeKey566,cardBankAndTypeValue566);
        cardBankAndTypeMap.put(cardBankAndTypeKey567,cardBankAndTypeValue567);
        cardBankAndTypeMap.put(cardBankAndTypeKey568,cardBankAndTypeValue568);
        cardBankAndTypeMap.put(cardBankAndTypeKey569,cardBankAndTypeValue569);
        cardBankAndTypeMap.put(cardBankAndTypeKey570,cardBankAndTypeValue570);
        cardBankAndTypeMap.put(cardBankAndTypeKey571,cardBankAndTypeValue571);
        cardBankAndTypeMap.put(cardBankAndTypeKey572,cardBankAndTypeValue572);
        cardBankAndTypeMap.put(cardBankAndTypeKey573,cardBankAndTypeValue573);
        cardBankAndTypeMap.put(cardBankAndTypeKey574,cardBankAndTypeValue574);
        cardBankAndTypeMap.put(cardBankAndTypeKey575,cardBankAndTypeValue575);
        cardBankAndTypeMap.put(cardBankAndTypeKey576,cardBankAndTypeValue576);
        cardBankAndTypeMap.put(cardBankAndTypeKey577,cardBankAndTypeValue577);
        cardBankAndTypeMap.put(cardBankAndTypeKey578,cardBankAndTypeValue578);
        cardBankAndTypeMap.put(cardBankAndTypeKey579,cardBankAndTypeValue579);
        cardBankAndTypeMap.put(cardBankAndTypeKey580,cardBankAndTypeValue580);
        cardBankAndTypeMap.put(cardBankAndTypeKey581,cardBankAndTypeValue581);
        cardBankAndTypeMap.put(cardBankAndTypeKey582,cardBankAndTypeValue582);
        cardBankAndTypeMap.put(cardBankAndTypeKey583,cardBankAndTypeValue583);
        cardBankAndTypeMap.put(cardBankAndTypeKey584,cardBankAndTypeValue584);
        cardBankAndTypeMap.put(cardBankAndTypeKey585,cardBankAndTypeValue585);
        cardBankAndTypeMap.put(cardBankAndTypeKey586,cardBankAndTypeValue586);
        cardBankAndTypeMap.put(cardBankAndTypeKey587,cardBankAndTypeValue587);
        cardBankAndTypeMap.put(cardBankAndTypeKey588,cardBankAndTypeValue588);
        cardBankAndTypeMap.put(cardBankAndTypeKey589,cardBankAndTypeValue589);
        cardBankAndTypeMap.put(cardBankAndTypeKey590,cardBankAndTypeValue590);
        cardBankAndTypeMap.put(cardBankAndTypeKey591,cardBankAndTypeValue591);
        cardBankAndTypeMap.put(cardBankAndTypeKey592,cardBankAndTypeValue592);
        cardBankAndTypeMap.put(cardBankAndTypeKey593,cardBankAndTypeValue593);
        cardBankAndTypeMap.put(cardBankAndTypeKey594,cardBankAndTypeValue594);
        cardBankAndTypeMap.put(cardBankAndTypeKey595,cardBankAndTypeValue595);
        cardBankAndTypeMap.put(cardBankAndTypeKey596,cardBankAndTypeValue596);
        cardBankAndTypeMap.put(cardBankAndTypeKey597,cardBankAndTypeValue597);
        cardBankAndTypeMap.put(cardBankAndTypeKey598,cardBankAndTypeValue598);
        cardBankAndTypeMap.put(cardBankAndTypeKey599,cardBankAndTypeValue599);
        cardBankAndTypeMap.put(cardBankAndTypeKey600,cardBankAndTypeValue600);
        cardBankAndTypeMap.put(cardBankAndTypeKey601,cardBankAndTypeValue601);
        cardBankAndTypeMap.put(cardBankAndTypeKey602,cardBankAndTypeValue602);
        cardBankAndTypeMap.put(cardBankAndTypeKey603,cardBankAndTypeValue603);
        cardBankAndTypeMap.put(cardBankAndTypeKey604,cardBankAndTypeValue604);
        cardBankAndTypeMap.put(cardBankAndTypeKey605,cardBankAndTypeValue605);
        cardBankAndTypeMap.put(cardBankAndTypeKey606,cardBankAndTypeValue606);
        cardBankAndTypeMap.put(cardBankAndTypeKey607,cardBankAndTypeValue607);
        cardBankAndTypeMap.put(cardBankAndTypeKey608,cardBankAndTypeValue608);
        cardBankAndTypeMap.put(cardBankAndTypeKey609,cardBankAndTypeValue609);
        cardBankAndTypeMap.put(cardBankAndTypeKey610,cardBankAndTypeValue610);
        cardBankAndTypeMap.put(cardBankAndTypeKey611,cardBankAndTypeValue611);
        cardBankAndTypeMap.put(cardBankAndTypeKey612,cardBankAndTypeValue612);
        cardBankAndTypeMap.put(cardBankAndTypeKey613,cardBankAndTypeValue613);
        cardBankAndTypeMap.put(cardBankAndTypeKey614,cardBankAndTypeValue614);
        cardBankAndTypeMap.put(cardBankAndTypeKey615,cardBankAndTypeValue615);
        cardBankAndTypeMap.put(cardBankAndTypeKey616,cardBankAndTypeValue616);
        cardBankAndTypeMap.put(cardBankAndTypeKey617,cardBankAndTypeValue617);
        cardBankAndTypeMap.put(cardBankAndTypeKey618,cardBankAndTypeValue618);
        cardBankAndTypeMap.put(cardBankAndTypeKey619,cardBankAndTypeValue619);
        cardBankAndTypeMap.put(cardBankAndTypeKey620,cardBankAndTypeValue620);
        cardBankAndTypeMap.put(cardBankAndTypeKey621,cardBankAndTypeValue621);
        cardBankAndTypeMap.put(cardBankAndTypeKey622,cardBankAndTypeValue622);
        cardBankAndTypeMap.put(cardBankAndTypeKey623,cardBankAndTypeValue623);
        cardBankAndTypeMap.put(cardBankAndTypeKey624,cardBankAndTypeValue624);
        cardBankAndTypeMap.put(cardBankAndTypeKey625,cardBankAndTypeValue625);
        cardBankAndTypeMap.put(cardBankAndTypeKey626,cardBankAndTypeValue626);
        cardBankAndTypeMap.put(cardBankAndTypeKey627,cardBankAndTypeValue627);
        cardBankAndTypeMap.put(cardBankAndTypeKey628,cardBankAndTypeValue628);
        cardBankAndTypeMap.put(cardBankAndTypeKey629,cardBankAndTypeValue629);
        cardBankAndTypeMap.put(cardBankAndTypeKey630,cardBankAndTypeValue630);
        cardBankAndTypeMap.put(cardBankAndTypeKey631,cardBankAndTypeValue631);
        cardBankAndTypeMap.put(cardBankAndTypeKey632,cardBankAndTypeValue632);
        cardBankAndTypeMap.put(cardBankAndTypeKey633,cardBankAndTypeValue633);
        cardBankAndTypeMap.put(cardBankAndTypeKey634,cardBankAndTypeValue634);
        cardBankAndTypeMap.put(cardBankAndTypeKey635,cardBankAndTypeValue635);
        cardBankAndTypeMap.put(cardBankAndTypeKey636,cardBankAndTypeValue636);
        cardBankAndTypeMap.put(cardBankAndTypeKey637,cardBankAndTypeValue637);
        cardBankAndTypeMap.put(cardBankAndTypeKey638,cardBankAndTypeValue638);
        cardBankAndTypeMap.put(cardBankAndTypeKey639,cardBankAndTypeValue639);
        cardBankAndTypeMap.put(cardBankAndTypeKey640,cardBankAndTypeValue640);
        cardBankAndTypeMap.put(cardBankAndTypeKey641,cardBankAndTypeValue641);
        cardBankAndTypeMap.put(cardBankAndTypeKey642,cardBankAndTypeValue642);
        cardBankAndTypeMap.put(cardBankAndTypeKey643,cardBankAndTypeValue643);
        cardBankAndTypeMap.put(cardBankAndTypeKey644,cardBankAndTypeValue644);
        cardBankAndTypeMap.put(cardBankAndTypeKey645,cardBankAndTypeValue645);
        cardBankAndTypeMap.put(cardBankAndTypeKey646,cardBankAndTypeValue646);
        cardBankAndTypeMap.put(cardBankAndTypeKey647,cardBankAndTypeValue647);
        cardBankAndTypeMap.put(cardBankAndTypeKey648,cardBankAndTypeValue648);
        cardBankAndTypeMap.put(cardBankAndTypeKey649,cardBankAndTypeValue649);
        cardBankAndTypeMap.put(cardBankAndTypeKey650,cardBankAndTypeValue650);
        cardBankAndTypeMap.put(cardBankAndTypeKey651,cardBankAndTypeValue651);
        cardBankAndTypeMap.put(cardBankAndTypeKey652,cardBankAndTypeValue652);
        cardBankAndTypeMap.put(cardBankAndTypeKey653,cardBankAndTypeValue653);
        cardBankAndTypeMap.put(cardBankAndTypeKey654,cardBankAndTypeValue654);
        cardBankAndTypeMap.put(cardBankAndTypeKey655,cardBankAndTypeValue655);
        cardBankAndTypeMap.put(cardBankAndTypeKey656,cardBankAndTypeValue656);
        cardBankAndTypeMap.put(cardBankAndTypeKey657,cardBankAndTypeValue657);
        cardBankAndTypeMap.put(cardBankAndTypeKey658,cardBankAndTypeValue658);
        cardBankAndTypeMap.put(cardBankAndTypeKey659,cardBankAndTypeValue659);
        cardBankAndTypeMap.put(cardBankAndTypeKey660,cardBankAndTypeValue660);
        cardBankAndTypeMap.put(cardBankAndTypeKey661,cardBankAndTypeValue661);
        cardBankAndTypeMap.put(cardBankAndTypeKey662,cardBankAndTypeValue662);
        cardBankAndTypeMap.put(cardBankAndTypeKey663,cardBankAndTypeValue663);
        cardBankAndTypeMap.put(cardBankAndTypeKey664,cardBankAndTypeValue664);
        cardBankAndTypeMap.put(cardBankAndTypeKey665,cardBankAndTypeValue665);
        cardBankAndTypeMap.put(cardBankAndTypeKey666,cardBankAndTypeValue666);
        cardBankAndTypeMap.put(cardBankAndTypeKey667,cardBankAndTypeValue667);
        cardBankAndTypeMap.put(cardBankAndTypeKey668,cardBankAndTypeValue668);
        cardBankAndTypeMap.put(cardBankAndTypeKey669,cardBankAndTypeValue669);
        cardBankAndTypeMap.put(cardBankAndTypeKey670,cardBankAndTypeValue670);
        cardBankAndTypeMap.put(cardBankAndTypeKey671,cardBankAndTypeValue671);
        cardBankAndTypeMap.put(cardBankAndTypeKey672,cardBankAndTypeValue672);
        cardBankAndTypeMap.put(cardBankAndTypeKey673,cardBankAndTypeValue673);
        cardBankAndTypeMap.put(cardBankAndTypeKey674,cardBankAndTypeValue674);
        cardBankAndTypeMap.put(cardBankAndTypeKey675,cardBankAndTypeValue675);
        cardBankAndTypeMap.put(cardBankAndTypeKey676,cardBankAndTypeValue676);
        cardBankAndTypeMap.put(cardBankAndTypeKey677,cardBankAndTypeValue677);
        cardBankAndTypeMap.put(cardBankAndTypeKey678,cardBankAndTypeValue678);
        cardBankAndTypeMap.put(cardBankAndTypeKey679,cardBankAndTypeValue679);
        cardBankAndTypeMap.put(cardBankAndTypeKey680,cardBankAndTypeValue680);
        cardBankAndTypeMap.put(cardBankAndTypeKey681,cardBankAndTypeValue681);
        cardBankAndTypeMap.put(cardBankAndTypeKey682,cardBankAndTypeValue682);
        cardBankAndTypeMap.put(cardBankAndTypeKey683,cardBankAndTypeValue683);
        cardBankAndTypeMap.put(cardBankAndTypeKey684,cardBankAndTypeValue684);
        cardBankAndTypeMap.put(cardBankAndTypeKey685,cardBankAndTypeValue685);
        cardBankAndTypeMap.put(cardBankAndTypeKey686,cardBankAndTypeValue686);
        cardBankAndTypeMap.put(cardBankAndTypeKey687,cardBankAndTypeValue687);
        cardBankAndTypeMap.put(cardBankAndTypeKey688,cardBankAndTypeValue688);
        cardBankAndTypeMap.put(cardBankAndTypeKey689,cardBankAndTypeValue689);
        cardBankAndTypeMap.put(cardBankAndTypeKey690,cardBankAndTypeValue690);
        cardBankAndTypeMap.put(cardBankAndTypeKey691,cardBankAndTypeValue691);
        cardBankAndTypeMap.put(cardBankAndTypeKey692,cardBankAndTypeValue692);
        cardBankAndTypeMap.put(cardBankAndTypeKey693,cardBankAndTypeValue693);
        cardBankAndTypeMap.put(cardBankAndTypeKey694,cardBankAndTypeValue694);
        cardBankAndTypeMap.put(cardBankAndTypeKey695,cardBankAndTypeValue695);
        cardBankAndTypeMap.put(cardBankAndTypeKey696,cardBankAndTypeValue696);
        cardBankAndTypeMap.put(cardBankAndTypeKey697,cardBankAndTypeValue697);
        cardBankAndTypeMap.put(cardBankAndTypeKey698,cardBankAndTypeValue698);
        cardBankAndTypeMap.put(cardBankAndTypeKey699,cardBankAndTypeValue699);
        cardBankAndTypeMap.put(cardBankAndTypeKey700,cardBankAndTypeValue700);
        cardBankAndTypeMap.put(cardBankAndTypeKey701,cardBankAndTypeValue701);
        cardBankAndTypeMap.put(cardBankAndTypeKey702,cardBankAndTypeValue702);
        cardBankAndTypeMap.put(cardBankAndTypeKey703,cardBankAndTypeValue703);
        cardBankAndTypeMap.put(cardBankAndTypeKey704,cardBankAndTypeValue704);
        cardBankAndTypeMap.put(cardBankAndTypeKey705,cardBankAndTypeValue705);
        cardBankAndTypeMap.put(cardBankAndTypeKey706,cardBankAndTypeValue706);
        cardBankAndTypeMap.put(cardBankAndTypeKey707,cardBankAndTypeValue707);
        cardBankAndTypeMap.put(cardBankAndTypeKey708,cardBankAndTypeValue708);
        cardBankAndTypeMap.put(cardBankAndTypeKey709,cardBankAndTypeValue709);
        cardBankAndTypeMap.put(cardBankAndTypeKey710,cardBankAndTypeValue710);
        cardBankAndTypeMap.put(cardBankAndTypeKey711,cardBankAndTypeValue711);
        cardBankAndTypeMap.put(cardBankAndTypeKey712,cardBankAndTypeValue712);
        cardBankAndTypeMap.put(cardBankAndTypeKey713,cardBankAndTypeValue713);
        cardBankAndTypeMap.put(cardBankAndTypeKey714,cardBankAndTypeValue714);
        cardBankAndTypeMap.put(cardBankAndTypeKey715,cardBankAndTypeValue715);
        cardBankAndTypeMap.put(cardBankAndTypeKey716,cardBankAndTypeValue716);
        cardBankAndTypeMap.put(cardBankAndTypeKey717,cardBankAndTypeValue717);
        cardBankAndTypeMap.put(cardBankAndTypeKey718,cardBankAndTypeValue718);
        cardBankAndTypeMap.put(cardBankAndTypeKey719,cardBankAndTypeValue719);
        cardBankAndTypeMap.put(cardBankAndTypeKey720,cardBankAndTypeValue720);
        cardBankAndTypeMap.put(cardBankAndTypeKey721,cardBankAndTypeValue721);
        cardBankAndTypeMap.put(cardBankAndTypeKey722,cardBankAndTypeValue722);
        cardBankAndTypeMap.put(cardBankAndTypeKey723,cardBankAndTypeValue723);
        cardBankAndTypeMap.put(cardBankAndTypeKey724,cardBankAndTypeValue724);
        cardBankAndTypeMap.put(cardBankAndTypeKey725,cardBankAndTypeValue725);
        cardBankAndTypeMap.put(cardBankAndTypeKey726,cardBankAndTypeValue726);
        cardBankAndTypeMap.put(cardBankAndTypeKey727,cardBankAndTypeValue727);
        cardBankAndTypeMap.put(cardBankAndTypeKey728,cardBankAndTypeValue728);
        cardBankAndTypeMap.put(cardBankAndTypeKey729,cardBankAndTypeValue729);
        cardBankAndTypeMap.put(cardBankAndTypeKey730,cardBankAndTypeValue730);
        cardBankAndTypeMap.put(cardBankAndTypeKey731,cardBankAndTypeValue731);
        cardBankAndTypeMap.put(cardBankAndTypeKey732,cardBankAndTypeValue732);
        cardBankAndTypeMap.put(cardBankAndTypeKey733,cardBankAndTypeValue733);
        cardBankAndTypeMap.put(cardBankAndTypeKey734,cardBankAndTypeValue734);
        cardBankAndTypeMap.put(cardBankAndTypeKey735,cardBankAndTypeValue735);
        cardBankAndTypeMap.put(cardBankAndTypeKey736,cardBankAndTypeValue736);
        cardBankAndTypeMap.put(cardBankAndTypeKey737,cardBankAndTypeValue737);
        cardBankAndTypeMap.put(cardBankAndTypeKey738,cardBankAndTypeValue738);
        cardBankAndTypeMap.put(cardBankAndTypeKey739,cardBankAndTypeValue739);
        cardBankAndTypeMap.put(cardBankAndTypeKey740,cardBankAndTypeValue740);
        cardBankAndTypeMap.put(cardBankAndTypeKey741,cardBankAndTypeValue741);
        cardBankAndTypeMap.put(cardBankAndTypeKey742,cardBankAndTypeValue742);
        cardBankAndTypeMap.put(cardBankAndTypeKey743,cardBankAndTypeValue743);
        cardBankAndTypeMap.put(cardBankAndTypeKey744,cardBankAndTypeValue744);
        cardBankAndTypeMap.put(cardBankAndTypeKey745,cardBankAndTypeValue745);
        cardBankAndTypeMap.put(cardBankAndTypeKey746,cardBankAndTypeValue746);
        cardBankAndTypeMap.put(cardBankAndTypeKey747,cardBankAndTypeValue747);
        cardBankAndTypeMap.put(cardBankAndTypeKey748,cardBankAndTypeValue748);
        cardBankAndTypeMap.put(cardBankAndTypeKey749,cardBankAndTypeValue749);
        cardBankAndTypeMap.put(cardBankAndTypeKey750,cardBankAndTypeValue750);
        cardBankAndTypeMap.put(cardBankAndTypeKey751,cardBankAndTypeValue751);
        cardBankAndTypeMap.put(cardBankAndTypeKey752,cardBankAndTypeValue752);
        cardBankAndTypeMap.put(cardBankAndTypeKey753,cardBankAndTypeValue753);
        cardBankAndTypeMap.put(cardBankAndTypeKey754,cardBankAndTypeValue754);
        cardBankAndTypeMap.put(cardBankAndTypeKey755,cardBankAndTypeValue755);
        cardBankAndTypeMap.put(cardBankAndTypeKey756,cardBankAndTypeValue756);
        cardBankAndTypeMap.put(cardBankAndTypeKey757,cardBankAndTypeValue757);
        cardBankAndTypeMap.put(cardBankAndTypeKey758,cardBankAndTypeValue758);
        cardBankAndTypeMap.put(cardBankAndTypeKey759,cardBankAndTypeValue759);
        cardBankAndTypeMap.put(cardBankAndTypeKey760,cardBankAndTypeValue760);
        cardBankAndTypeMap.put(cardBankAndTypeKey761,cardBankAndTypeValue761);
        cardBankAndTypeMap.put(cardBankAndTypeKey762,cardBankAndTypeValue762);
        cardBankAndTypeMap.put(cardBankAndTypeKey763,cardBankAndTypeValue763);
        cardBankAndTypeMap.put(cardBankAndTypeKey764,cardBankAndTypeValue764);
        cardBankAndTypeMap.put(cardBankAndTypeKey765,cardBankAndTypeValue765);
        cardBankAndTypeMap.put(cardBankAndTypeKey766,cardBankAndTypeValue766);
        cardBankAndTypeMap.put(cardBankAndTypeKey767,cardBankAndTypeValue767);
        cardBankAndTypeMap.put(cardBankAndTypeKey768,cardBankAndTypeValue768);
        cardBankAndTypeMap.put(cardBankAndTypeKey769,cardBankAndTypeValue769);
        cardBankAndTypeMap.put(cardBankAndTypeKey770,cardBankAndTypeValue770);
        cardBankAndTypeMap.put(cardBankAndTypeKey771,cardBankAndTypeValue771);
        cardBankAndTypeMap.put(cardBankAndTypeKey772,cardBankAndTypeValue772);
        cardBankAndTypeMap.put(cardBankAndTypeKey773,cardBankAndTypeValue773);
        cardBankAndTypeMap.put(cardBankAndTypeKey774,cardBankAndTypeValue774);
        cardBankAndTypeMap.put(cardBankAndTypeKey775,cardBankAndTypeValue775);
        cardBankAndTypeMap.put(cardBankAndTypeKey776,cardBankAndTypeValue776);
        cardBankAndTypeMap.put(cardBankAndTypeKey777,cardBankAndTypeValue777);
        cardBankAndTypeMap.put(cardBankAndTypeKey778,cardBankAndTypeValue778);
        cardBankAndTypeMap.put(cardBankAndTypeKey779,cardBankAndTypeValue779);
        cardBankAndTypeMap.put(cardBankAndTypeKey780,cardBankAndTypeValue780);
        cardBankAndTypeMap.put(cardBankAndTypeKey781,cardBankAndTypeValue781);
        cardBankAndTypeMap.put(cardBankAndTypeKey782,cardBankAndTypeValue782);
        cardBankAndTypeMap.put(cardBankAndTypeKey783,cardBankAndTypeValue783);
        cardBankAndTypeMap.put(cardBankAndTypeKey784,cardBankAndTypeValue784);
        cardBankAndTypeMap.put(cardBankAndTypeKey785,cardBankAndTypeValue785);
        cardBankAndTypeMap.put(cardBankAndTypeKey786,cardBankAndTypeValue786);
        cardBankAndTypeMap.put(cardBankAndTypeKey787,cardBankAndTypeValue787);
        cardBankAndTypeMap.put(cardBankAndTypeKey788,cardBankAndTypeValue788);
        cardBankAndTypeMap.put(cardBankAndTypeKey789,cardBankAndTypeValue789);
        cardBankAndTypeMap.put(cardBankAndTypeKey790,cardBankAndTypeValue790);
        cardBankAndTypeMap.put(cardBankAndTypeKey791,cardBankAndTypeValue791);
        cardBankAndTypeMap.put(cardBankAndTypeKey792,cardBankAndTypeValue792);
        cardBankAndTypeMap.put(cardBankAndTypeKey793,cardBankAndTypeValue793);
        cardBankAndTypeMap.put(cardBankAndTypeKey794,cardBankAndTypeValue794);
        cardBankAndTypeMap.put(cardBankAndTypeKey795,cardBankAndTypeValue795);
        cardBankAndTypeMap.put(cardBankAndTypeKey796,cardBankAndTypeValue796);
        cardBankAndTypeMap.put(cardBankAndTypeKey797,cardBankAndTypeValue797);
        cardBankAndTypeMap.put(cardBankAndTypeKey798,cardBankAndTypeValue798);
        cardBankAndTypeMap.put(cardBankAndTypeKey799,cardBankAndTypeValue799);
        cardBankAndTypeMap.put(cardBankAndTypeKey800,cardBankAndTypeValue800);
        cardBankAndTypeMap.put(cardBankAndTypeKey801,cardBankAndTypeValue801);
        cardBankAndTypeMap.put(cardBankAndTypeKey802,cardBankAndTypeValue802);
        cardBankAndTypeMap.put(cardBankAndTypeKey803,cardBankAndTypeValue803);
        cardBankAndTypeMap.put(cardBankAndTypeKey804,cardBankAndTypeValue804);
        cardBankAndTypeMap.put(cardBankAndTypeKey805,cardBankAndTypeValue805);
        cardBankAndTypeMap.put(cardBankAndTypeKey806,cardBankAndTypeValue806);
        cardBankAndTypeMap.put(cardBankAndTypeKey807,cardBankAndTypeValue807);
        cardBankAndTypeMap.put(cardBankAndTypeKey808,cardBankAndTypeValue808);
        cardBankAndTypeMap.put(cardBankAndTypeKey809,cardBankAndTypeValue809);
        cardBankAndTypeMap.put(cardBankAndTypeKey810,cardBankAndTypeValue810);
        cardBankAndTypeMap.put(cardBankAndTypeKey811,cardBankAndTypeValue811);
        cardBankAndTypeMap.put(cardBankAndTypeKey812,cardBankAndTypeValue812);
        cardBankAndTypeMap.put(cardBankAndTypeKey813,cardBankAndTypeValue813);
        cardBankAndTypeMap.put(cardBankAndTypeKey814,cardBankAndTypeValue814);
        cardBankAndTypeMap.put(cardBankAndTypeKey815,cardBankAndTypeValue815);
        cardBankAndTypeMap.put(cardBankAndTypeKey816,cardBankAndTypeValue816);
        cardBankAndTypeMap.put(cardBankAndTypeKey817,cardBankAndTypeValue817);
        cardBankAndTypeMap.put(cardBankAndTypeKey818,cardBankAndTypeValue818);
        cardBankAndTypeMap.put(cardBankAndTypeKey819,cardBankAndTypeValue819);
        cardBankAndTypeMap.put(cardBankAndTypeKey820,cardBankAndTypeValue820);
        cardBankAndTypeMap.put(cardBankAndTypeKey821,cardBankAndTypeValue821);
        cardBankAndTypeMap.put(cardBankAndTypeKey822,cardBankAndTypeValue822);
        cardBankAndTypeMap.put(cardBankAndTypeKey823,cardBankAndTypeValue823);
        cardBankAndTypeMap.put(cardBankAndTypeKey824,cardBankAndTypeValue824);
        cardBankAndTypeMap.put(cardBankAndTypeKey825,cardBankAndTypeValue825);
        cardBankAndTypeMap.put(cardBankAndTypeKey826,cardBankAndTypeValue826);
        cardBankAndTypeMap.put(cardBankAndTypeKey827,cardBankAndTypeValue827);
        cardBankAndTypeMap.put(cardBankAndTypeKey828,cardBankAndTypeValue828);
        cardBankAndTypeMap.put(cardBankAndTypeKey829,cardBankAndTypeValue829);
        cardBankAndTypeMap.put(cardBankAndTypeKey830,cardBankAndTypeValue830);
        cardBankAndTypeMap.put(cardBankAndTypeKey831,cardBankAndTypeValue831);
        cardBankAndTypeMap.put(cardBankAndTypeKey832,cardBankAndTypeValue832);
        cardBankAndTypeMap.put(cardBankAndTypeKey833,cardBankAndTypeValue833);
        cardBankAndTypeMap.put(cardBankAndTypeKey834,cardBankAndTypeValue834);
        cardBankAndTypeMap.put(cardBankAndTypeKey835,cardBankAndTypeValue835);
        cardBankAndTypeMap.put(cardBankAndTypeKey836,cardBankAndTypeValue836);
        cardBankAndTypeMap.put(cardBankAndTypeKey837,cardBankAndTypeValue837);
        cardBankAndTypeMap.put(cardBankAndTypeKey838,cardBankAndTypeValue838);
        cardBankAndTypeMap.put(cardBankAndTypeKey839,cardBankAndTypeValue839);
        cardBankAndTypeMap.put(cardBankAndTypeKey840,cardBankAndTypeValue840);
        cardBankAndTypeMap.put(cardBankAndTypeKey841,cardBankAndTypeValue841);
        cardBankAndTypeMap.put(cardBankAndTypeKey842,cardBankAndTypeValue842);
        cardBankAndTypeMap.put(cardBankAndTypeKey843,cardBankAndTypeValue843);
        cardBankAndTypeMap.put(cardBankAndTypeKey844,cardBankAndTypeValue844);
        cardBankAndTypeMap.put(cardBankAndTypeKey845,cardBankAndTypeValue845);
        cardBankAndTypeMap.put(cardBankAndTypeKey846,cardBankAndTypeValue846);
        cardBankAndTypeMap.put(cardBankAndTypeKey847,cardBankAndTypeValue847);
        cardBankAndTypeMap.put(cardBankAndTypeKey848,cardBankAndTypeValue848);
        cardBankAndTypeMap.put(cardBankAndTypeKey849,cardBankAndTypeValue849);
        cardBankAndTypeMap.put(cardBankAndTypeKey850,cardBankAndTypeValue850);
        cardBankAndTypeMap.put(cardBankAndTypeKey851,cardBankAndTypeValue851);
        cardBankAndTypeMap.put(cardBankAndTypeKey852,cardBankAndTypeValue852);
        cardBankAndTypeMap.put(cardBankAndTypeKey853,cardBankAndTypeValue853);
        cardBankAndTypeMap.put(cardBankAndTypeKey854,cardBankAndTypeValue854);
        cardBankAndTypeMap.put(cardBankAndTypeKey855,cardBankAndTypeValue855);
        cardBankAndTypeMap.put(cardBankAndTypeKey856,cardBankAndTypeValue856);
        cardBankAndTypeMap.put(cardBankAndTypeKey857,cardBankAndTypeValue857);
        cardBankAndTypeMap.put(cardBankAndTypeKey858,cardBankAndTypeValue858);
        cardBankAndTypeMap.put(cardBankAndTypeKey859,cardBankAndTypeValue859);
        cardBankAndTypeMap.put(cardBankAndTypeKey860,cardBankAndTypeValue860);
        cardBankAndTypeMap.put(cardBankAndTypeKey861,cardBankAndTypeValue861);
        cardBankAndTypeMap.put(cardBankAndTypeKey862,cardBankAndTypeValue862);
        cardBankAndTypeMap.put(cardBankAndTypeKey863,cardBankAndTypeValue863);
        cardBankAndTypeMap.put(cardBankAndTypeKey864,cardBankAndTypeValue864);
        cardBankAndTypeMap.put(cardBankAndTypeKey865,cardBankAndTypeValue865);
        cardBankAndTypeMap.put(cardBankAndTypeKey866,cardBankAndTypeValue866);
        cardBankAndTypeMap.put(cardBankAndTypeKey867,cardBankAndTypeValue867);
        cardBankAndTypeMap.put(cardBankAndTypeKey868,cardBankAndTypeValue868);
        cardBankAndTypeMap.put(cardBankAndTypeKey869,cardBankAndTypeValue869);
        cardBankAndTypeMap.put(cardBankAndTypeKey870,cardBankAndTypeValue870);
        cardBankAndTypeMap.put(cardBankAndTypeKey871,cardBankAndTypeValue871);
        cardBankAndTypeMap.put(cardBankAndTypeKey872,cardBankAndTypeValue872);
        cardBankAndTypeMap.put(cardBankAndTypeKey873,cardBankAndTypeValue873);
        cardBankAndTypeMap.put(cardBankAndTypeKey874,cardBankAndTypeValue874);
        cardBankAndTypeMap.put(cardBankAndTypeKey875,cardBankAndTypeValue875);
        cardBankAndTypeMap.put(cardBankAndTypeKey876,cardBankAndTypeValue876);
        cardBankAndTypeMap.put(cardBankAndTypeKey877,cardBankAndTypeValue877);
        cardBankAndTypeMap.put(cardBankAndTypeKey878,cardBankAndTypeValue878);
        cardBankAndTypeMap.put(cardBankAndTypeKey879,cardBankAndTypeValue879);
        cardBankAndTypeMap.put(cardBankAndTypeKey880,cardBankAndTypeValue880);
        cardBankAndTypeMap.put(cardBankAndTypeKey881,cardBankAndTypeValue881);
        cardBankAndTypeMap.put(cardBankAndTypeKey882,cardBankAndTypeValue882);
        cardBankAndTypeMap.put(cardBankAndTypeKey883,cardBankAndTypeValue883);
        cardBankAndTypeMap.put(cardBankAndTypeKey884,cardBankAndTypeValue884);
        cardBankAndTypeMap.put(cardBankAndTypeKey885,cardBankAndTypeValue885);
        cardBankAndTypeMap.put(cardBankAndTypeKey886,cardBankAndTypeValue886);
    }

    /**
     * Finds the entry whose key is the longest prefix of cardNo. It tries the whole string first,
     * then drops one character from the end each round. The result is the array held in the map
     * itself, not a copy, so writing into it changes what later lookups return. The result is null
     * when no prefix matches or cardNo is empty. A null cardNo throws NullPointerException at the
     * length() call.
     */
    public static String[] getCardBankAndType(String cardNo){

        // Stays null when the loop never runs, which happens for an empty cardNo, so the method
        // then returns null.
        String[] cardBankValue = null;

        // Starts at the full length so the whole input is tried as a key first. An input shorter
        // than a key can never match that key. For example, "3702" cannot reach "370246", and the
        // method returns null unless a shorter key matches.
        int numberBegin = cardNo.length();

        //先找到最合适的
        while(numberBegin > 0) {
            // substring(0, numberBegin) keeps the first numberBegin characters. For "3702461234"
            // the rounds try "3702461234", "370246123", and so on, down to "3". The input is used
            // exactly as given, with no spaces or separators removed, so "4580 61..." will not
            // match "45806". A 19-character number costs at most 19 substring allocations and map
            // lookups.
            String validNumberLink = cardNo.substring(0,numberBegin);
            //在找卡紊类型
            cardBankValue = cardBankAndTypeMap.get(validNumberLink);
            //已找到 , 直接返回已找到的赋值
            if(cardBankValue != null){
                // Prefixes are tried from longest to shortest, so the first hit is the longest
                // matching key. Continuing the loop would only test shorter prefixes, which could
                // replace this result with a less specific entry.
                break;
            }
            // The loop ends after the one-character prefix is tried; an empty prefix is never
            // looked up.
            numberBegin--;
        }

        // The array is returned without checking its size or contents. Callers rely on the
        // three-element layout being the same for every value in the table.
        return cardBankValue;
    }

}
