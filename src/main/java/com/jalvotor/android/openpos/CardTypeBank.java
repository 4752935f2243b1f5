package com.jalvotor.android.openpos;

/**
 * Static table of card-number prefixes for one bank. Each prefix appears twice: once as
 * cardBankAndTypeKeyN and again as element 1 of cardBankAndTypeValueN with the same N. For every N
 * from 148 to 293, cardBankAndTypeKeyN equals cardBankAndTypeValueN[1]. Changing a prefix in one
 * place without the other leaves that pair disagreeing.
 */
public class CardTypeBank {
	/**
	 * Keys are numbered in declaration order, not in numeric order of the prefix. For example,
	 * 621903 (key 161) comes after 622002 (key 160). Nothing may assume the prefixes are sorted,
	 * so a binary search over them would miss entries.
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
	 * Out of numeric order on purpose of the numbering. Renumbering this key would also require
	 * renumbering cardBankAndTypeValue161 to keep the pair matched.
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
	private static String cardBankAndTypeKey184 = "622200";
	private static String cardBankAndTypeKey185 = "622017";
	private static String cardBankAndTypeKey186 = "622202";
	private static String cardBankAndTypeKey187 = "622203";
	private static String cardBankAndTypeKey188 = "622208";
	private static String cardBankAndTypeKey189 = "622110";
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
	 * These three prefixes are eight digits long and share their first six, 624518. No six-digit
	 * key in this table equals 624518, so they match only on the full eight digits.
	 */
	private static String cardBankAndTypeKey263 = "62451804";
	private static String cardBankAndTypeKey264 = "62451810";
	private static String cardBankAndTypeKey265 = "62451811";
	/**
	 * Seven-digit prefix. It is not a prefix of 62458071 below, because they differ at the seventh
	 * digit (6 versus 7). So the order in which these two are tried cannot change the result.
	 */
	private static String cardBankAndTypeKey266 = "6245806";
	private static String cardBankAndTypeKey267 = "62458071";
	/**
	 * Another seven-digit prefix, with no other entry starting with the same seven digits.
	 */
	private static String cardBankAndTypeKey268 = "6253098";
	private static String cardBankAndTypeKey269 = "623700";
	private static String cardBankAndTypeKey270 = "628288";
	private static String cardBankAndTypeKey271 = "624000";
	/**
	 * Only four digits long, the shortest prefix here. A check that compares a fixed six leading
	 * digits against this table would never hit this entry. Across the whole table, no prefix is
	 * the start of another prefix, so each card number matches at most one of these entries.
	 */
	private static String cardBankAndTypeKey272 = "9558";
	private static String cardBankAndTypeKey273 = "628286";
	private static String cardBankAndTypeKey274 = "900010";
	private static String cardBankAndTypeKey275 = "622206";
	private static String cardBankAndTypeKey276 = "621227";
	private static String cardBankAndTypeKey277 = "621225";
	private static String cardBankAndTypeKey278 = "621226";
	private static String cardBankAndTypeKey279 = "620516";
	/**
	 * From here to key 290, several prefixes do not start with 62. They start with 5, 4 or 3, so
	 * the table cannot be narrowed by assuming a 62 start.
	 */
	private static String cardBankAndTypeKey280 = "526836";
	private static String cardBankAndTypeKey281 = "513685";
	private static String cardBankAndTypeKey282 = "543098";
	private static String cardBankAndTypeKey283 = "458441";
	private static String cardBankAndTypeKey284 = "620058";
	private static String cardBankAndTypeKey285 = "621281";
	private static String cardBankAndTypeKey286 = "622246";
	private static String cardBankAndTypeKey287 = "900000";
	private static String cardBankAndTypeKey288 = "544210";
	private static String cardBankAndTypeKey289 = "548943";
	private static String cardBankAndTypeKey290 = "370267";
	private static String cardBankAndTypeKey291 = "621558";
	private static String cardBankAndTypeKey292 = "621559";
	private static String cardBankAndTypeKey293 = "621721";
	/**
	 * Layout of every value array: element 0 is a type flag, always "0" or "2" in this table.
	 * Element 1 repeats the prefix. Element 2 is the same bank code in every entry, so it cannot
	 * be used to tell entries apart. Entry 147 comes first and has no key field declared beside it
	 * in this file.
	 */
	private static String cardBankAndTypeValue147[] = new String[] { "0","621817", "ICBC" };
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
	 * Start of a run whose flag is "2" instead of "0". The flag changes between neighbouring
	 * prefixes of the same bank: 622208 and 622110 above carry "0", while 622230 through 622245
	 * carry "2". So the flag must be read per entry and cannot be inferred from nearby prefixes or
	 * from the bank code.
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
	 * The flag returns to "0" here, even though these prefixes differ from the "2" run above only
	 * in the fourth digit.
	 */
	private static String cardBankAndTypeValue200[] = new String[] { "0","622303", "ICBC" };
	private static String cardBankAndTypeValue201[] = new String[] { "0","622304", "ICBC" };
	private static String cardBankAndTypeValue202[] = new String[] { "0","622305", "ICBC" };
	private static String cardBankAndTypeValue203[] = new String[] { "0","622306", "ICBC" };
	private static String cardBankAndTypeValue204[] = new String[] { "0","622307", "ICBC" };
	private static String cardBankAndTypeValue205[] = new String[] { "0","622308", "ICBC" };
	private static String cardBankAndTypeValue206[] = new String[] { "0","622309", "ICBC" };
	private static String cardBankAndTypeValue207[] = new String[] { "0","622310", "ICBC" };
	/**
	 * 622238 carries "2" although the entries numbered next to it carry "0". It belongs with the
	 * 62223x run, not with its numbering neighbours.
	 */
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
	 * The eight- and seven-digit prefixes all carry flag "2". Element 1 still holds the full
	 * prefix length, so it is not truncated to six digits.
	 */
	private static String cardBankAndTypeValue263[] = new String[] { "2","62451804", "ICBC" };
	private static String cardBankAndTypeValue264[] = new String[] { "2","62451810", "ICBC" };
	private static String cardBankAndTypeValue265[] = new String[] { "2","62451811", "ICBC" };
	private static String cardBankAndTypeValue266[] = new String[] { "2","6245806", "ICBC" };
	private static String cardBankAndTypeValue267[] = new String[] { "2","62458071", "ICBC" };
	private static String cardBankAndTypeValue268[] = new String[] { "2","6253098", "ICBC" };
	private static String cardBankAndTypeValue269[] = new String[] { "0","623700", "ICBC" };
	/**
	 * 628288 and 628286 below carry "2", while 623700 and 624000 around them carry "0". Again, the
	 * flag follows each prefix individually.
	 */
	private static String cardBankAndTypeValue270[] = new String[] { "2","628288", "ICBC" };
	private static String cardBankAndTypeValue271[] = new String[] { "0","624000", "ICBC" };
	/**
	 * Four-digit prefix stored with flag "0". Its element 1 has the same short length as its key.
	 */
	private static String cardBankAndTypeValue272[] = new String[] { "0","9558", "ICBC" };
	private static String cardBankAndTypeValue273[] = new String[] { "2","628286", "ICBC" };
	private static String cardBankAndTypeValue274[] = new String[] { "0","900010", "ICBC" };
	private static String cardBankAndTypeValue275[] = new String[] { "2","622206", "ICBC" };
	/**
	 * These four prefixes outside the 62 range all carry flag "2". The same holds for 544210,
	 * 548943 and 370267 further down.
	 */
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
	/**
	 * 900000 and 900010 both start with 9000. Neither is a prefix of the other, so both need their
	 * own full six-digit entry.
	 */
	private static String cardBankAndTypeValue287[] = new String[] { "0","900000", "ICBC" };
	private static String cardBankAndTypeValue288[] = new String[] { "2","544210", "ICBC" };
	private static String cardBankAndTypeValue289[] = new String[] { "2","548943", "ICBC" };
	private static String cardBankAndTypeValue290[] = new String[] { "2","370267", "ICBC" };
	private static String cardBankAndTypeValue291[] = new String[] { "0","621558", "ICBC" };
	private static String cardBankAndTypeValue292[] = new String[] { "0","621559", "ICBC" };
	private static String cardBankAndTypeValue293[] = new String[] { "0","621721", "ICBC" };
}
