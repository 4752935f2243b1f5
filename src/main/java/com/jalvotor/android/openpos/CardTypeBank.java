/*
 * Maps the leading digits of a card number to a three-element String array by keeping a fixed set
 * of digit prefixes in one static HashMap and searching it from the longest prefix down. Each key
 * string and each value array sits in its own private static field. The static initializer block
 * copies the key/value pairs into the map once, when the class is initialized, and nothing in the
 * class writes to the map after that. getCardBankAndType is the only entry point: it shortens the
 * card number one digit at a time from the right and returns the first array it finds, or null.
 * Each value array holds a flag string ("0" or "2"), the prefix digits again, and a short
 * uppercase code.
 */
package com.jalvotor.android.openpos;

import java.util.HashMap;

/**
 * 检查卡号所属的银行
 */
/**
 * Static lookup entries, each pairing a card number prefix key with a value
 * array of a flag, the prefix, and a bank code.
 */
public class CardTypeBank {

    /**
     * The single lookup table behind getCardBankAndType, keyed by a prefix string and holding the
     * matching value array. It is private and only the static block below calls put on it, so
     * after class initialization the class only reads it. HashMap keys compare by String.equals,
     * so a lookup needs the exact digits with no spaces or separators. A key such as "370246" is
     * found only when the caller's number starts with exactly those six characters. If the same
     * key string were put twice, the later put would replace the earlier array and the map would
     * keep one entry.
     */
    private static HashMap<String, String[]> cardBankAndTypeMap = new HashMap<>();

    /**
     * First prefix of the first group. Like every key here it is a plain String field that only
     * the static block reads. Its name shares the numeric suffix 1 with cardBankAndTypeValue1, and
     * the static block pairs keys with values by that suffix, not by where the fields are
     * declared. Adding an entry therefore takes three edits: a key field, a value field and a put
     * call that names both. If the put is left out, the fields exist but lookups never see them.
     */
    private static String cardBankAndTypeKey1 = "370246";

    /**
     * Value arrays in this class always have three elements. Index 0 is a flag string, "2" here,
     * which getCardBankAndType hands back unread. Index 1 repeats the key digits ("370246"), so a
     * caller can tell how long the matched prefix was without knowing the key. Index 2 is an
     * uppercase code shared by every entry in this run. The array object itself is what the map
     * stores and what the lookup returns.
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
     * This key has five characters, one fewer than its neighbours. The lookup reaches it only
     * after dropping every longer candidate. For the 16-digit input "4580612345678901", the loop
     * tries lengths 16, 15, … 6 and misses each time, then finds "45806" at length 5: 12 map
     * lookups in all. A six-digit key starting "45806" would be found first, at length 6, because
     * the loop works from long to short.
     */
    private static String cardBankAndTypeKey20 = "45806";

    /**
     * Index 1 holds the five-character prefix "45806". A caller reading its length gets 5 and so
     * learns that only five leading digits decided the match, even when its input was much longer.
     */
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

    /**
     * Declaration order and numeric order of the prefixes are unrelated. "427062" appears here
     * after "510529" and before "524091". Because the table is a HashMap, neither the field order
     * nor the put order affects which entry a lookup finds. Only the key text decides, so new
     * entries can go anywhere as long as their suffixes pair up correctly in the static block.
     */
    private static String cardBankAndTypeKey26 = "427062";

    private static String[] cardBankAndTypeValue26 = {"2","427062","ICBC"};

    private static String cardBankAndTypeKey27 = "524091";

    private static String[] cardBankAndTypeValue27 = {"2","524091","ICBC"};

    private static String cardBankAndTypeKey28 = "427064";

    private static String[] cardBankAndTypeValue28 = {"2","427064","ICBC"};

    private static String cardBankAndTypeKey29 = "530970";

    private static String[] cardBankAndTypeValue29 = {"2","530970","ICBC"};

    /**
     * Another five-character key. An input such as "5309812345678901" misses at lengths 16 down to
     * 6 and matches "53098" at length 5. An input beginning "530990" matches the separate
     * six-character key further down instead, because "53099" is not equal to "53098".
     */
    private static String cardBankAndTypeKey30 = "53098";

    private static String[] cardBankAndTypeValue30 = {"2","53098","ICBC"};

    private static String cardBankAndTypeKey31 = "530990";

    private static String[] cardBankAndTypeValue31 = {"2","530990","ICBC"};

    private static String cardBankAndTypeKey32 = "548259";

    private static String[] cardBankAndTypeValue32 = {"2","548259","ICBC"};

    /**
     * Last pair of the first group, which uses the style of one field per line with blank lines
     * between. The numbering jumps from 33 to 148 after this field, and the static block puts
     * exactly the suffixes that have both a key and a value declared.
     */
    private static String cardBankAndTypeKey33 = "558360";

    private static String[] cardBankAndTypeValue33 = {"2","558360","ICBC"};

	/**
	 * Keys of the second group are declared together here, and their value arrays follow in a
	 * separate run further down. The static block joins key N to value N by name, so this list and
	 * the value list must stay in step. Renumbering one side without the other would pair a prefix
	 * with another prefix's array, so a lookup would return digits in index 1 that differ from the
	 * digits that matched.
	 */
	private static String cardBankAndTypeKey148 = "621901";
	private static String cardBankAndTypeKey149 = "621904";
	private static String cardBankAndTypeKey150 = "621905";
	private static String cardBankAndTypeKey151 = "621906";
	private static String cardBankAndTypeKey152 = "621907";
	private static String cardBankAndTypeKey153 = "621908";
	private static String cardBankAndTypeKey154 = "621909";
	private static String cardBankAndTypeKey155 = "621910";
	private static String cardBankAndTypeKey156 = "621911";
	private static String cardBankAndTypeKey157 = "621912";
	private static String cardBankAndTypeKey158 = "621913";
	private static String cardBankAndTypeKey159 = "621915";
	private static String cardBankAndTypeKey160 = "622002";
	/**
	 * Numbering does not follow digit order: key161 is "621903" but sits between "622002" and
	 * "622004". Lookups compare strings, so this ordering has no effect on results. When adding
	 * keys, pick a free suffix rather than relying on sorted position.
	 */
	private static String cardBankAndTypeKey161 = "621903";
	private static String cardBankAndTypeKey162 = "622004";
	private static String cardBankAndTypeKey163 = "622005";
	private static String cardBankAndTypeKey164 = "622006";
	private static String cardBankAndTypeKey165 = "622007";
	private static String cardBankAndTypeKey166 = "622008";
	private static String cardBankAndTypeKey167 = "622010";
	private static String cardBankAndTypeKey168 = "622011";
	private static String cardBankAndTypeKey169 = "622012";
	private static String cardBankAndTypeKey170 = "621914";
	private static String cardBankAndTypeKey171 = "622015";
	private static String cardBankAndTypeKey172 = "622016";
	private static String cardBankAndTypeKey173 = "622003";
	private static String cardBankAndTypeKey174 = "622018";
	private static String cardBankAndTypeKey175 = "622019";
	private static String cardBankAndTypeKey176 = "622020";
	private static String cardBankAndTypeKey177 = "622102";
	private static String cardBankAndTypeKey178 = "622103";
	private static String cardBankAndTypeKey179 = "622104";
	private static String cardBankAndTypeKey180 = "622105";
	private static String cardBankAndTypeKey181 = "622013";
	private static String cardBankAndTypeKey182 = "622111";
	private static String cardBankAndTypeKey183 = "622114";
	/**
	 * "622200" is one of many six-character keys that begin with "622". The map stores them as
	 * unrelated strings, so their shared start gives no grouping. A card beginning "6222001" is
	 * matched at length 6 only because "622200" is present; no entry for "622" exists to catch
	 * nearby numbers.
	 */
	private static String cardBankAndTypeKey184 = "622200";
	private static String cardBankAndTypeKey185 = "622017";
	private static String cardBankAndTypeKey186 = "622202";
	private static String cardBankAndTypeKey187 = "622203";
	private static String cardBankAndTypeKey188 = "622208";
	private static String cardBankAndTypeKey189 = "622110";
	/**
	 * Keys 190 to 199 line up with value arrays whose flag is "2", while most of their neighbours
	 * carry "0". The flag is stored only on the value side, so this key list alone shows nothing
	 * of that split. Check the matching value field before assuming which flag a prefix returns.
	 */
	private static String cardBankAndTypeKey190 = "622230";
	private static String cardBankAndTypeKey191 = "622231";
	private static String cardBankAndTypeKey192 = "622232";
	private static String cardBankAndTypeKey193 = "622233";
	private static String cardBankAndTypeKey194 = "622234";
	private static String cardBankAndTypeKey195 = "622235";
	private static String cardBankAndTypeKey196 = "622237";
	private static String cardBankAndTypeKey197 = "622239";
	private static String cardBankAndTypeKey198 = "622240";
	private static String cardBankAndTypeKey199 = "622245";
	private static String cardBankAndTypeKey200 = "622303";
	private static String cardBankAndTypeKey201 = "622304";
	private static String cardBankAndTypeKey202 = "622305";
	private static String cardBankAndTypeKey203 = "622306";
	private static String cardBankAndTypeKey204 = "622307";
	private static String cardBankAndTypeKey205 = "622308";
	private static String cardBankAndTypeKey206 = "622309";
	private static String cardBankAndTypeKey207 = "622310";
	private static String cardBankAndTypeKey208 = "622238";
	private static String cardBankAndTypeKey209 = "622314";
	private static String cardBankAndTypeKey210 = "622315";
	private static String cardBankAndTypeKey211 = "622317";
	private static String cardBankAndTypeKey212 = "622302";
	private static String cardBankAndTypeKey213 = "622402";
	private static String cardBankAndTypeKey214 = "622403";
	private static String cardBankAndTypeKey215 = "622404";
	private static String cardBankAndTypeKey216 = "622313";
	private static String cardBankAndTypeKey217 = "622504";
	private static String cardBankAndTypeKey218 = "622505";
	private static String cardBankAndTypeKey219 = "622509";
	private static String cardBankAndTypeKey220 = "622318";
	private static String cardBankAndTypeKey221 = "622512";
	private static String cardBankAndTypeKey222 = "622513";
	private static String cardBankAndTypeKey223 = "622517";
	private static String cardBankAndTypeKey224 = "622502";
	private static String cardBankAndTypeKey225 = "622603";
	private static String cardBankAndTypeKey226 = "622604";
	private static String cardBankAndTypeKey227 = "622605";
	private static String cardBankAndTypeKey228 = "622606";
	private static String cardBankAndTypeKey229 = "622510";
	private static String cardBankAndTypeKey230 = "622702";
	private static String cardBankAndTypeKey231 = "622703";
	private static String cardBankAndTypeKey232 = "622518";
	private static String cardBankAndTypeKey233 = "622711";
	private static String cardBankAndTypeKey234 = "622712";
	private static String cardBankAndTypeKey235 = "622713";
	private static String cardBankAndTypeKey236 = "622715";
	private static String cardBankAndTypeKey237 = "622806";
	private static String cardBankAndTypeKey238 = "622902";
	private static String cardBankAndTypeKey239 = "622903";
	private static String cardBankAndTypeKey240 = "622706";
	private static String cardBankAndTypeKey241 = "623002";
	private static String cardBankAndTypeKey242 = "623005";
	private static String cardBankAndTypeKey243 = "623006";
	private static String cardBankAndTypeKey244 = "623008";
	private static String cardBankAndTypeKey245 = "623011";
	private static String cardBankAndTypeKey246 = "623012";
	private static String cardBankAndTypeKey247 = "622904";
	private static String cardBankAndTypeKey248 = "623015";
	private static String cardBankAndTypeKey249 = "623100";
	private static String cardBankAndTypeKey250 = "623202";
	private static String cardBankAndTypeKey251 = "623301";
	private static String cardBankAndTypeKey252 = "623400";
	private static String cardBankAndTypeKey253 = "623500";
	private static String cardBankAndTypeKey254 = "623602";
	private static String cardBankAndTypeKey255 = "623009";
	private static String cardBankAndTypeKey256 = "623803";
	private static String cardBankAndTypeKey257 = "623901";
	private static String cardBankAndTypeKey258 = "623014";
	private static String cardBankAndTypeKey259 = "624100";
	private static String cardBankAndTypeKey260 = "624200";
	private static String cardBankAndTypeKey261 = "624301";
	private static String cardBankAndTypeKey262 = "624402";
	/**
	 * Eight characters, the longest key length in the table. For an input of at least eight digits
	 * that starts "62451804", the loop hits this key at length 8, after eight or more misses for a
	 * 16-digit number. Even so, it finds this key before any shorter key that also starts the
	 * input, because the loop stops at the first hit.
	 */
	private static String cardBankAndTypeKey263 = "62451804";
	private static String cardBankAndTypeKey264 = "62451810";
	private static String cardBankAndTypeKey265 = "62451811";
	/**
	 * A seven-character key. "6245806" and "62458071" (key267) differ at the seventh character
	 * ("6" versus "7"), so neither is a prefix of the other. An input starting "62458071" matches
	 * key267 at length 8 and an input starting "6245806" matches this key at length 7.
	 */
	private static String cardBankAndTypeKey266 = "6245806";
	private static String cardBankAndTypeKey267 = "62458071";
	private static String cardBankAndTypeKey268 = "6253098";
	private static String cardBankAndTypeKey269 = "623700";
	private static String cardBankAndTypeKey270 = "628288";
	private static String cardBankAndTypeKey271 = "624000";
	/**
	 * "9558" is the shortest key here, four characters. No key in the table has fewer than four
	 * characters, so for every input the last three passes of the loop (lengths 3, 2, 1) cannot
	 * match. For "9558123412341234" the loop checks lengths 16 down to 5, then hits at 4: 13
	 * lookups. A card shorter than four digits always gets null.
	 */
	private static String cardBankAndTypeKey272 = "9558";
	private static String cardBankAndTypeKey273 = "628286";
	/**
	 * Six-character key starting "9". Because a lookup always takes the prefix from index 0,
	 * "900010" matches only inputs that begin with these digits, and "9558" above is not disturbed
	 * by it: the two strings differ at the second character.
	 */
	private static String cardBankAndTypeKey274 = "900010";
	private static String cardBankAndTypeKey275 = "622206";
	private static String cardBankAndTypeKey276 = "621227";
	private static String cardBankAndTypeKey277 = "621225";
	private static String cardBankAndTypeKey278 = "621226";
	private static String cardBankAndTypeKey279 = "620516";
	private static String cardBankAndTypeKey280 = "526836";
	private static String cardBankAndTypeKey281 = "513685";
	private static String cardBankAndTypeKey282 = "543098";
	private static String cardBankAndTypeKey283 = "458441";
	private static String cardBankAndTypeKey284 = "620058";
	private static String cardBankAndTypeKey285 = "621281";
	private static String cardBankAndTypeKey286 = "622246";
	/**
	 * "900000" and "900010" (key274) share their first four digits but differ at the fifth. A card
	 * starting "9000001" matches this key at length 6. A card starting "9000101" matches key274. A
	 * card starting "90002" matches neither and falls through to null, since no five-character or
	 * shorter key starts "9000".
	 */
	private static String cardBankAndTypeKey287 = "900000";
	private static String cardBankAndTypeKey288 = "544210";
	private static String cardBankAndTypeKey289 = "548943";
	private static String cardBankAndTypeKey290 = "370267";
	private static String cardBankAndTypeKey291 = "621558";
	private static String cardBankAndTypeKey292 = "621559";
	/**
	 * Last key of the second group. Its value array is the last one in the following run, and the
	 * put for suffix 293 ends that block of puts in the static initializer.
	 */
	private static String cardBankAndTypeKey293 = "621721";
	private static String cardBankAndTypeValue147[] = new String[] { "0","621817", "ICBC" };
	/**
	 * Value arrays for the keys declared above start here, in the same numeric order. The C-style
	 * declaration "String name[]" is just another way of writing String[], and "new String[] { …
	 * }" builds the same three-element array as a plain initializer. Each array repeats its key
	 * digits at index 1, for example "621901" for key148.
	 */
	private static String cardBankAndTypeValue148[] = new String[] { "0","621901", "ICBC" };
	private static String cardBankAndTypeValue149[] = new String[] { "0","621904", "ICBC" };
	private static String cardBankAndTypeValue150[] = new String[] { "0","621905", "ICBC" };
	private static String cardBankAndTypeValue151[] = new String[] { "0","621906", "ICBC" };
	private static String cardBankAndTypeValue152[] = new String[] { "0","621907", "ICBC" };
	private static String cardBankAndTypeValue153[] = new String[] { "0","621908", "ICBC" };
	private static String cardBankAndTypeValue154[] = new String[] { "0","621909", "ICBC" };
	private static String cardBankAndTypeValue155[] = new String[] { "0","621910", "ICBC" };
	private static String cardBankAndTypeValue156[] = new String[] { "0","621911", "ICBC" };
	private static String cardBankAndTypeValue157[] = new String[] { "0","621912", "ICBC" };
	private static String cardBankAndTypeValue158[] = new String[] { "0","621913", "ICBC" };
	private static String cardBankAndTypeValue159[] = new String[] { "0","621915", "ICBC" };
	private static String cardBankAndTypeValue160[] = new String[] { "0","622002", "ICBC" };
	private static String cardBankAndTypeValue161[] = new String[] { "0","621903", "ICBC" };
	private static String cardBankAndTypeValue162[] = new String[] { "0","622004", "ICBC" };
	private static String cardBankAndTypeValue163[] = new String[] { "0","622005", "ICBC" };
	private static String cardBankAndTypeValue164[] = new String[] { "0","622006", "ICBC" };
	private static String cardBankAndTypeValue165[] = new String[] { "0","622007", "ICBC" };
	private static String cardBankAndTypeValue166[] = new String[] { "0","622008", "ICBC" };
	private static String cardBankAndTypeValue167[] = new String[] { "0","622010", "ICBC" };
	private static String cardBankAndTypeValue168[] = new String[] { "0","622011", "ICBC" };
	private static String cardBankAndTypeValue169[] = new String[] { "0","622012", "ICBC" };
	private static String cardBankAndTypeValue170[] = new String[] { "0","621914", "ICBC" };
	private static String cardBankAndTypeValue171[] = new String[] { "0","622015", "ICBC" };
	private static String cardBankAndTypeValue172[] = new String[] { "0","622016", "ICBC" };
	private static String cardBankAndTypeValue173[] = new String[] { "0","622003", "ICBC" };
	private static String cardBankAndTypeValue174[] = new String[] { "0","622018", "ICBC" };
	private static String cardBankAndTypeValue175[] = new String[] { "0","622019", "ICBC" };
	private static String cardBankAndTypeValue176[] = new String[] { "0","622020", "ICBC" };
	private static String cardBankAndTypeValue177[] = new String[] { "0","622102", "ICBC" };
	private static String cardBankAndTypeValue178[] = new String[] { "0","622103", "ICBC" };
	private static String cardBankAndTypeValue179[] = new String[] { "0","622104", "ICBC" };
	private static String cardBankAndTypeValue180[] = new String[] { "0","622105", "ICBC" };
	private static String cardBankAndTypeValue181[] = new String[] { "0","622013", "ICBC" };
	private static String cardBankAndTypeValue182[] = new String[] { "0","622111", "ICBC" };
	private static String cardBankAndTypeValue183[] = new String[] { "0","622114", "ICBC" };
	private static String cardBankAndTypeValue184[] = new String[] { "0","622200", "ICBC" };
	private static String cardBankAndTypeValue185[] = new String[] { "0","622017", "ICBC" };
	private static String cardBankAndTypeValue186[] = new String[] { "0","622202", "ICBC" };
	private static String cardBankAndTypeValue187[] = new String[] { "0","622203", "ICBC" };
	private static String cardBankAndTypeValue188[] = new String[] { "0","622208", "ICBC" };
	private static String cardBankAndTypeValue189[] = new String[] { "0","622110", "ICBC" };
	/**
	 * The flag switches to "2" for suffixes 190 to 199 and back to "0" at 200, with "2" again at
	 * 208. getCardBankAndType returns whatever flag is stored, without reading it, so changing one
	 * of these strings changes only what callers receive for that single prefix.
	 */
	private static String cardBankAndTypeValue190[] = new String[] { "2","622230", "ICBC" };
	private static String cardBankAndTypeValue191[] = new String[] { "2","622231", "ICBC" };
	private static String cardBankAndTypeValue192[] = new String[] { "2","622232", "ICBC" };
	private static String cardBankAndTypeValue193[] = new String[] { "2","622233", "ICBC" };
	private static String cardBankAndTypeValue194[] = new String[] { "2","622234", "ICBC" };
	private static String cardBankAndTypeValue195[] = new String[] { "2","622235", "ICBC" };
	private static String cardBankAndTypeValue196[] = new String[] { "2","622237", "ICBC" };
	private static String cardBankAndTypeValue197[] = new String[] { "2","622239", "ICBC" };
	private static String cardBankAndTypeValue198[] = new String[] { "2","622240", "ICBC" };
	private static String cardBankAndTypeValue199[] = new String[] { "2","622245", "ICBC" };
	/**
	 * Back to flag "0". Within one code, entries can carry either flag, so a caller cannot take
	 * the flag from the code at index 2; it has to read index 0 of the array it gets back.
	 */
	private static String cardBankAndTypeValue200[] = new String[] { "0","622303", "ICBC" };
	private static String cardBankAndTypeValue201[] = new String[] { "0","622304", "ICBC" };
	private static String cardBankAndTypeValue202[] = new String[] { "0","622305", "ICBC" };
	private static String cardBankAndTypeValue203[] = new String[] { "0","622306", "ICBC" };
	private static String cardBankAndTypeValue204[] = new String[] { "0","622307", "ICBC" };
	private static String cardBankAndTypeValue205[] = new String[] { "0","622308", "ICBC" };
	private static String cardBankAndTypeValue206[] = new String[] { "0","622309", "ICBC" };
	private static String cardBankAndTypeValue207[] = new String[] { "0","622310", "ICBC" };
	private static String cardBankAndTypeValue208[] = new String[] { "2","622238", "ICBC" };
	private static String cardBankAndTypeValue209[] = new String[] { "0","622314", "ICBC" };
	private static String cardBankAndTypeValue210[] = new String[] { "0","622315", "ICBC" };
	private static String cardBankAndTypeValue211[] = new String[] { "0","622317", "ICBC" };
	private static String cardBankAndTypeValue212[] = new String[] { "0","622302", "ICBC" };
	private static String cardBankAndTypeValue213[] = new String[] { "0","622402", "ICBC" };
	private static String cardBankAndTypeValue214[] = new String[] { "0","622403", "ICBC" };
	private static String cardBankAndTypeValue215[] = new String[] { "0","622404", "ICBC" };
	private static String cardBankAndTypeValue216[] = new String[] { "0","622313", "ICBC" };
	private static String cardBankAndTypeValue217[] = new String[] { "0","622504", "ICBC" };
	private static String cardBankAndTypeValue218[] = new String[] { "0","622505", "ICBC" };
	private static String cardBankAndTypeValue219[] = new String[] { "0","622509", "ICBC" };
	private static String cardBankAndTypeValue220[] = new String[] { "0","622318", "ICBC" };
	private static String cardBankAndTypeValue221[] = new String[] { "0","622512", "ICBC" };
	private static String cardBankAndTypeValue222[] = new String[] { "0","622513", "ICBC" };
	private static String cardBankAndTypeValue223[] = new String[] { "0","622517", "ICBC" };
	private static String cardBankAndTypeValue224[] = new String[] { "0","622502", "ICBC" };
	private static String cardBankAndTypeValue225[] = new String[] { "0","622603", "ICBC" };
	private static String cardBankAndTypeValue226[] = new String[] { "0","622604", "ICBC" };
	private static String cardBankAndTypeValue227[] = new String[] { "0","622605", "ICBC" };
	private static String cardBankAndTypeValue228[] = new String[] { "0","622606", "ICBC" };
	private static String cardBankAndTypeValue229[] = new String[] { "0","622510", "ICBC" };
	private static String cardBankAndTypeValue230[] = new String[] { "0","622702", "ICBC" };
	private static String cardBankAndTypeValue231[] = new String[] { "0","622703", "ICBC" };
	private static String cardBankAndTypeValue232[] = new String[] { "0","622518", "ICBC" };
	private static String cardBankAndTypeValue233[] = new String[] { "0","622711", "ICBC" };
	private static String cardBankAndTypeValue234[] = new String[] { "0","622712", "ICBC" };
	private static String cardBankAndTypeValue235[] = new String[] { "0","622713", "ICBC" };
	private static String cardBankAndTypeValue236[] = new String[] { "0","622715", "ICBC" };
	private static String cardBankAndTypeValue237[] = new String[] { "0","622806", "ICBC" };
	private static String cardBankAndTypeValue238[] = new String[] { "0","622902", "ICBC" };
	private static String cardBankAndTypeValue239[] = new String[] { "0","622903", "ICBC" };
	private static String cardBankAndTypeValue240[] = new String[] { "0","622706", "ICBC" };
	private static String cardBankAndTypeValue241[] = new String[] { "0","623002", "ICBC" };
	private static String cardBankAndTypeValue242[] = new String[] { "0","623005", "ICBC" };
	private static String cardBankAndTypeValue243[] = new String[] { "0","623006", "ICBC" };
	private static String cardBankAndTypeValue244[] = new String[] { "0","623008", "ICBC" };
	private static String cardBankAndTypeValue245[] = new String[] { "0","623011", "ICBC" };
	private static String cardBankAndTypeValue246[] = new String[] { "0","623012", "ICBC" };
	private static String cardBankAndTypeValue247[] = new String[] { "0","622904", "ICBC" };
	private static String cardBankAndTypeValue248[] = new String[] { "0","623015", "ICBC" };
	private static String cardBankAndTypeValue249[] = new String[] { "0","623100", "ICBC" };
	private static String cardBankAndTypeValue250[] = new String[] { "0","623202", "ICBC" };
	private static String cardBankAndTypeValue251[] = new String[] { "0","623301", "ICBC" };
	private static String cardBankAndTypeValue252[] = new String[] { "0","623400", "ICBC" };
	private static String cardBankAndTypeValue253[] = new String[] { "0","623500", "ICBC" };
	private static String cardBankAndTypeValue254[] = new String[] { "0","623602", "ICBC" };
	private static String cardBankAndTypeValue255[] = new String[] { "0","623009", "ICBC" };
	private static String cardBankAndTypeValue256[] = new String[] { "0","623803", "ICBC" };
	private static String cardBankAndTypeValue257[] = new String[] { "0","623901", "ICBC" };
	private static String cardBankAndTypeValue258[] = new String[] { "0","623014", "ICBC" };
	private static String cardBankAndTypeValue259[] = new String[] { "0","624100", "ICBC" };
	private static String cardBankAndTypeValue260[] = new String[] { "0","624200", "ICBC" };
	private static String cardBankAndTypeValue261[] = new String[] { "0","624301", "ICBC" };
	private static String cardBankAndTypeValue262[] = new String[] { "0","624402", "ICBC" };
	/**
	 * Eight-digit prefixes keep all eight digits at index 1. For input "6245180499990000", the
	 * returned array's index 1 has length 8, which tells the caller that eight leading digits were
	 * matched.
	 */
	private static String cardBankAndTypeValue263[] = new String[] { "2","62451804", "ICBC" };
	private static String cardBankAndTypeValue264[] = new String[] { "2","62451810", "ICBC" };
	private static String cardBankAndTypeValue265[] = new String[] { "2","62451811", "ICBC" };
	private static String cardBankAndTypeValue266[] = new String[] { "2","6245806", "ICBC" };
	private static String cardBankAndTypeValue267[] = new String[] { "2","62458071", "ICBC" };
	private static String cardBankAndTypeValue268[] = new String[] { "2","6253098", "ICBC" };
	private static String cardBankAndTypeValue269[] = new String[] { "0","623700", "ICBC" };
	private static String cardBankAndTypeValue270[] = new String[] { "2","628288", "ICBC" };
	private static String cardBankAndTypeValue271[] = new String[] { "0","624000", "ICBC" };
	/**
	 * The four-digit entry's array: index 1 is "9558", length 4. This is the shortest match the
	 * table can produce, so a caller that reads value[1].length() can see numbers from 4 to 8
	 * across the whole table.
	 */
	private static String cardBankAndTypeValue272[] = new String[] { "0","9558", "ICBC" };
	private static String cardBankAndTypeValue273[] = new String[] { "2","628286", "ICBC" };
	private static String cardBankAndTypeValue274[] = new String[] { "0","900010", "ICBC" };
	private static String cardBankAndTypeValue275[] = new String[] { "2","622206", "ICBC" };
	private static String cardBankAndTypeValue276[] = new String[] { "0","621227", "ICBC" };
	private static String cardBankAndTypeValue277[] = new String[] { "0","621225", "ICBC" };
	private static String cardBankAndTypeValue278[] = new String[] { "0","621226", "ICBC" };
	private static String cardBankAndTypeValue279[] = new String[] { "0","620516", "ICBC" };
	private static String cardBankAndTypeValue280[] = new String[] { "2","526836", "ICBC" };
	private static String cardBankAndTypeValue281[] = new String[] { "2","513685", "ICBC" };
	private static String cardBankAndTypeValue282[] = new String[] { "2","543098", "ICBC" };
	private static String cardBankAndTypeValue283[] = new String[] { "2","458441", "ICBC" };
	private static String cardBankAndTypeValue284[] = new String[] { "0","620058", "ICBC" };
	private static String cardBankAndTypeValue285[] = new String[] { "0","621281", "ICBC" };
	private static String cardBankAndTypeValue286[] = new String[] { "2","622246", "ICBC" };
	private static String cardBankAndTypeValue287[] = new String[] { "0","900000", "ICBC" };
	private static String cardBankAndTypeValue288[] = new String[] { "2","544210", "ICBC" };
	private static String cardBankAndTypeValue289[] = new String[] { "2","548943", "ICBC" };
	private static String cardBankAndTypeValue290[] = new String[] { "2","370267", "ICBC" };
	private static String cardBankAndTypeValue291[] = new String[] { "0","621558", "ICBC" };
	private static String cardBankAndTypeValue292[] = new String[] { "0","621559", "ICBC" };
	/**
	 * Last array of the second group. The code at index 2 is the same from value1 through here;
	 * the group below uses several different codes.
	 */
	private static String cardBankAndTypeValue293[] = new String[] { "0","621721", "ICBC" };

    static private String[] cardBankAndTypeValue739 = new String[]{"2", "545623", "CMB"};
    /**
     * Third group. Here each key is declared right before its value, and "static private" is
     * written in that order; Java accepts modifiers in any order, so these fields behave exactly
     * like the "private static" ones above. The pairing rule is the same: suffix 740 goes with
     * value740 in the static block.
     */
    static private String cardBankAndTypeKey740 = "621286";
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
     * From this entry on, index 2 holds a different code than in the entries before it. The map
     * does not group or index by this code; it is only a payload returned to the caller. Two
     * prefixes with the same code are unrelated entries in the map.
     */
    static private String[] cardBankAndTypeValue752 = new String[]{"0", "438589", "CIB"};
    static private String cardBankAndTypeKey753 = "622908";
    static private String[] cardBankAndTypeValue753 = new String[]{"0", "622908", "CIB"};
    static private String cardBankAndTypeKey754 = "90592";
    /**
     * Five-character key "90592". An input "9059212345678901" goes from length 16 down to 5 before
     * it matches. An input starting "9059" alone (four digits, then something else) does not
     * match, because only the full five-character string is stored.
     */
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
     * The code at index 2 changes again here. Codes come in runs in this declaration list, but the
     * runs have no meaning to the lookup. Entries for one code can also appear far apart, as later
     * entries show.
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
     * First of several five-character keys in the "843…" and "870…" range, all with flag "0". For
     * "8430112345678", 13 digits, the loop checks lengths 13 to 6 (8 misses), then finds "84301"
     * at length 5.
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
    static private String cardBankAndTypeKey814 = "984301";
    /**
     * "984301" holds the same five digits as "84301" (key801) after a leading "9". Because
     * substring(0, n) always starts at the first character, "98430112…" matches only this key, at
     * length 6, and never key801. A key is never matched somewhere in the middle of the input.
     */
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
     * Another code begins. Here too index 1 repeats the key, and flags are mixed: "0" on this
     * entry, "2" on several that follow.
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
     * Index 2 changes code again. In this short run, adjacent prefixes "622346" and "622347" carry
     * flag "2" while "622348" carries "0", which shows that neighbouring digits can get different
     * flags.
     */
    static private String[] cardBankAndTypeValue837 = new String[]{"2", "622346", "BOC"};
    static private String cardBankAndTypeKey838 = "622347";
    static private String[] cardBankAndTypeValue838 = new String[]{"2", "622347", "BOC"};
    static private String cardBankAndTypeKey839 = "622348";
    static private String[] cardBankAndTypeValue839 = new String[]{"0", "622348", "BOC"};
    static private String cardBankAndTypeKey840 = "621041";
    static private String[] cardBankAndTypeValue840 = new String[]{"0", "621041", "BOC"};
    static private String cardBankAndTypeKey841 = "376968";
    /**
     * A longer run with a new code starts here, all with flag "2". Keys starting "37696", "4031",
     * "4041" and others are six-character exact strings, so each needs its own entry. No shared
     * shorter prefix covers them.
     */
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
     * Short run with another code and four keys, all flag "2".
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
     * The code at index 2 here is the same as on the run that began around key784, even though
     * other codes came in between. A code used in more than one place has no single position in
     * this file, so a search for every prefix of a code has to cover the whole declaration list.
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
    /**
     * This entry's code matches the one on key837 to key840 earlier, again out of position.
     * Placement has no effect on lookups.
     */
    static private String[] cardBankAndTypeValue884 = new String[]{"2", "622752", "BOC"};
    static private String cardBankAndTypeKey885 = "621081";
    /**
     * A code that appears on this entry alone in the table. Prefix "621081" returns it with flag
     * "0".
     */
    static private String[] cardBankAndTypeValue885 = new String[]{"0", "621081", "CCB"};
    static private String cardBankAndTypeKey886 = "621483";
    /**
     * Last key/value pair in the class. Its code matches the run around key740 at the start of
     * this group. The put for suffix 886 is the final statement of the static block.
     */
    static private String[] cardBankAndTypeValue886 = new String[]{"0", "621483", "CMB"};

    static{
        // Java runs static initializers in textual order, so this block executes after the map
        // field and every key and value field above have received their values. If it came before
        // those fields, the puts would read them before assignment, and javac rejects such forward
        // references by simple name. Class initialization runs this block once per class loader,
        // and the JVM finishes it before any other thread can use the class. Entries 1 to 33 are
        // added first.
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
        // Suffix numbering jumps from 33 to 148. Each call still names a key and a value with the
        // same suffix; a put that named two different suffixes would compile without complaint and
        // pair a prefix with the wrong array.
        cardBankAndTypeMap.put(cardBankAndTypeKey148,cardBankAndTypeValue148);
        cardBankAndTypeMap.put(cardBankAndTypeKey149,cardBankAndTypeValue149);
        // The space after the comma on some of these calls makes no difference; every call is the
        // same put of one key and its array.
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
        // Puts for the seven- and eight-character keys. Map insertion order does not matter here:
        // the loop in getCardBankAndType checks lengths from long to short, so a longer key wins
        // over a shorter key that also matches, whatever order they were inserted in.
        cardBankAndTypeMap.put(cardBankAndTypeKey263,cardBankAndTypeValue263);
        cardBankAndTypeMap.put(cardBankAndTypeKey264,cardBankAndTypeValue264);
        cardBankAndTypeMap.put(cardBankAndTypeKey265,cardBankAndTypeValue265);
        cardBankAndTypeMap.put(cardBankAndTypeKey266,cardBankAndTypeValue266);
        cardBankAndTypeMap.put(cardBankAndTypeKey267,cardBankAndTypeValue267);
        cardBankAndTypeMap.put(cardBankAndTypeKey268,cardBankAndTypeValue268);
        cardBankAndTypeMap.put(cardBankAndTypeKey269,cardBankAndTypeValue269);
        cardBankAndTypeMap.put(cardBankAndTypeKey270,cardBankAndTypeValue270);
        cardBankAndTypeMap.put(cardBankAndTypeKey271,cardBankAndTypeValue271);
        // Registers the four-character key, the shortest in the table. After this put, any input
        // starting "9558" that matches no longer key returns value272.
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
        // Last put of the second group. Up to here there are 33 + 146 = 179 put calls.
        cardBankAndTypeMap.put(cardBankAndTypeKey293,cardBankAndTypeValue293);
        // Third group begins, suffixes 740 to 886 in order. That is 147 more put calls.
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
        // Last put. The block has 33 + 146 + 147 = 326 put calls in all, so the map holds 326
        // entries if every key string is distinct, or fewer if some string repeats, because
        // HashMap.put replaces an existing key's value.
        cardBankAndTypeMap.put(cardBankAndTypeKey886,cardBankAndTypeValue886);
    }

    /**
     * Returns the entry whose key is the longest prefix of cardNo, or null when no prefix matches.
     * The result is the array instance stored in the map, not a copy, so anything the caller
     * writes into it is seen by later lookups of the same prefix. A null cardNo throws
     * NullPointerException at the length call. cardNo must hold only the card digits, starting at
     * index 0, with nothing before them: leading spaces or a separator inside the first eight
     * characters change every prefix the loop tries.
     */
    public static String[] getCardBankAndType(String cardNo){

        // Starts as null so an input that runs the loop zero times (an empty string) or that never
        // matches returns null.
        String[] cardBankValue = null;

        // The first candidate is the whole input. For a 19-digit number that means 19 candidate
        // lengths, although no key is longer than 8 characters, so every pass above length 8 is a
        // miss. An empty string gives 0, the loop condition fails at once, and the method returns
        // null.
        int numberBegin = cardNo.length();

        //先找到最合适的
        while(numberBegin > 0) {
            // substring(0, numberBegin) takes the first numberBegin characters, so each pass
            // checks one shorter prefix. numberBegin is always between 1 and cardNo.length()
            // inside the loop, so the call never goes out of range. Example: "62220012" checks
            // "62220012", then "6222001", then "622200", which matches key184 on the third pass.
            String validNumberLink = cardNo.substring(0,numberBegin);
            //在找卡紊类型
            cardBankValue = cardBankAndTypeMap.get(validNumberLink);
            //已找到 , 直接返回已找到的赋值
            if(cardBankValue != null){
                // Stopping at the first non-null result is what gives longest-prefix matching.
                // Without the break, the loop would keep shortening; for each later length where
                // no key exists, get would return null and overwrite the match, and the method
                // would return null in the end.
                break;
            }
            // Drops one character from the right. After length 1 fails, numberBegin reaches 0 and
            // the loop ends with cardBankValue still null from the last get. For a 16-digit input
            // with no match, that is 16 lookups.
            numberBegin--;
        }

        // Either the map's stored array for the longest matching prefix, or null when the input is
        // empty or no prefix of length 1 to cardNo.length() is a key. Callers must check for null
        // before reading index 0, 1 or 2.
        return cardBankValue;
    }

}
