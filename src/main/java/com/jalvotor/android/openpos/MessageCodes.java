/*
 * Holds int message codes, each named MSG_ followed by its own value, for use as Message.what.
 * Because every value equals the number in its name, unique names also keep the values apart. They
 * are not in numeric order, so search by name before adding a new one.
 */
package com.jalvotor.android.openpos;

/**
 * 消息定义集合
 */
public class MessageCodes {

	public static final int MSG_46 = 46;

	public static final int MSG_47 = 47;

	public static final int MSG_51 = 51;

	public static final int MSG_52 = 52;

	public static final int MSG_53 = 53;

	public static final int MSG_54 = 54;

	public static final int MSG_59 = 59;

	public static final int MSG_62 = 62;

	public static final int MSG_63 = 63;

	public static final int MSG_66 = 66;

	public static final int MSG_67 = 67;

	public static final int MSG_68 = 68;

	public static final int MSG_70 = 70;

	public static final int MSG_72 = 72;

	public static final int MSG_77 = 77;

	public static final int MSG_78 = 78;

	public static final int MSG_79 = 79;

	public static final int MSG_84 = 84;

	public static final int MSG_85 = 85;

	public static final int MSG_86 = 86;

	public static final int MSG_87 = 87;

	public static final int MSG_94 = 94;

	public static final int MSG_95 = 95;

	public static final int MSG_96 = 96;

	public static final int MSG_97 = 97;

	public static final int MSG_98 = 98;

	public static final int MSG_1 = 1;

	public static final int MSG_136 = 136;

	public static final int MSG_137 = 137;

	public static final int MSG_138 = 138;
	/**
	 * 推送消息
	 */
	public static final int MSG_139 = 139;

	public static final int MSG_141 = 141;

	public static final int MSG_142 = 142;

	public static final int MSG_144 = 144;

	public static final int MSG_145 = 145;

	public static final int MSG_146 = 146;

	public static final int MSG_147 = 147;

	public static final int MSG_148 = 148;

	public static final int MSG_150 = 150;

	public static final int MSG_151 = 151;

	public static final int MSG_152 = 152;

	public static final int MSG_154 = 154;

	public static final int MSG_155 = 155;

	public static final int MSG_156 = 156;

	public static final int MSG_157 = 157;

	public static final int MSG_158 = 158;

	public static final int MSG_159 = 159;

	public static final int MSG_160 = 160;

	public static final int MSG_161 = 161;

	public static final int MSG_162 = 162;

	public static final int MSG_165 = 165;

	public static final int MSG_168 = 168;

	public static final int MSG_169 = 169;

	public static final int MSG_99 = 99;

	public static final int MSG_102 = 102;

	public static final int MSG_103 = 103;

	public static final int MSG_107 = 107;

	public static final int MSG_108 = 108;

	public static final int MSG_109 = 109;

	public static final int MSG_110 = 110;

	public static final int MSG_111 = 111;

	public static final int MSG_112 = 112;

	public static final int MSG_113 = 113;
	public static final int MSG_114 = 114;
	public static final int MSG_115 = 115;
	public static final int MSG_116 = 116;
	public static final int MSG_117 = 117;
	public static final int MSG_118 = 118;

	public static final int MSG_123 = 123;

	public static final int MSG_124 = 124;
	public static final int MSG_125 = 125;
	public static final int MSG_126 = 126;
	public static final int MSG_127 = 127;

	public static final int MSG_128 = 128;

	public static final int MSG_129 = 129;

	public static final int MSG_130 = 130;
	public static final int MSG_133 = 133;

	public static final int MSG_134 = 134;
	public static final int MSG_135 = 135;

	public static final int MSG_2 = 2;
	public static final int MSG_3 = 3;

	public static final int MSG_4 = 4;

	public static final int MSG_5 = 5;

	/**
	 * There is no code 10 here; HostMessageHandler switches on its own literal 10.
	 */
	public static final int MSG_11 = 11;
	public static final int MSG_12 = 12;

	public static final int MSG_16 = 16;
	public static final int MSG_17 = 17;

	public static final int MSG_18 = 18;

	public static final int MSG_20 = 20;

	public static final int MSG_21 = 21;

	public static final int MSG_23 = 23;

	public static final int MSG_24 = 24;


	public static final int MSG_25 = 25;

	public static final int MSG_26 = 26;

	public static final int MSG_27 = 27;

	public static final int MSG_32 = 32;

	public static final int MSG_35 = 35;

	public static final int MSG_36 = 36;

	public static final int MSG_39 = 39;

	public static final int MSG_40 = 40;

	public static final int MSG_42 = 42;

	public static final int MSG_43 = 43;

	public static final int MSG_44 = 44;
	public static final int MSG_45 = 45;


	  public static final int MSG_170 = 170;

	  public static final int MSG_171 = 171;

	  public static final int MSG_172 = 172;

	  public static final int MSG_173 = 173;

	  public static final int MSG_174 = 174;


	public static final int MSG_175 = 175;

	public static final int MSG_176 = 176;

	public static final int MSG_177 = 177;

	public static final int MSG_178 = 178;

	public static final int MSG_179= 179;

	public static final int MSG_180= 180;

	public static final int MSG_181 = 181;

	public static final int MSG_182 = 182;

	public static final int MSG_183 = 183;

	public static final int MSG_184 = 184;

	public static final int MSG_186 = 186;

	public static final int MSG_187 = 187;

	public static final int MSG_188 = 188;

	public static final int MSG_189 = 189;

	public static final int MSG_190 = 190;

	public static final int MSG_191 = 191;

	public static final int MSG_192 = 192;

	public static final int MSG_194 = 194;

	public static final int MSG_195 = 195;

	public static final int MSG_196 = 196;

	public static final int MSG_197  =197;
	public static final int MSG_198  =198;

	public static final int MSG_199  =199;

	public static final int MSG_200  =200;

	public static final int MSG_201  =201;

	public static final int MSG_202  =202;

	public static final int MSG_203  =203;

	public static final int MSG_204  =204;

	public static final int MSG_205  =205;

	public static final int MSG_206  =206;

	public static final int MSG_207  =207;

	public static final int MSG_208  =208;
	public static final int MSG_209  =209;

	public static final int MSG_210  =210;
	public static final int MSG_211  =211;
	public static final int MSG_212  =212;
	public static final int MSG_213  =213;
	public static final int MSG_214  =214;
	public static final int MSG_215  =215;

	public static final int MSG_216  =216;

	public static final int MSG_217  =217;

	public static final int MSG_218  =218;

	public static final int MSG_219  =219;

	public static final int MSG_220  =220;


	public static final int MSG_221  =221;
	public static final int MSG_222  =222;

	public static final int MSG_223  =223;

	public static final int MSG_224  =224;

	public static final int MSG_225  =225;
	public static final int MSG_226 = 226;

	public static final int MSG_227 = 227;

	public static final int MSG_228 = 228;

	public static final int MSG_229 = 229;

	public static final int MSG_230 = 230;

	public static final int MSG_231 = 231;
	public static final int MSG_232 = 232;
	public static final int MSG_233 = 233;
	public static final int MSG_234 = 234;
	public static final int MSG_235 = 235;
	public static final int MSG_236 = 236;
	public static final int MSG_237 = 237;
	public static final int MSG_238 = 238;
	public static final int MSG_239 = 239;
	public static final int MSG_240 = 240;
	public static final int MSG_241 = 241;
	public static final int MSG_242 = 242;
	public static final int MSG_243 = 243;
	public static final int MSG_244 = 244;
	public static final int MSG_245 = 245;
	public static final int MSG_246 = 246;
	public static final int MSG_247 = 247;
	public static final int MSG_248 = 248;
	public static final int MSG_249 = 249;
	public static final int MSG_250 = 250;
	public static final int MSG_251 = 251;
	public static final int MSG_252 = 252;
	public static final int MSG_253 = 253;
	public static final int MSG_254 = 254;
	public static final int MSG_255 = 255;
	public static final int MSG_256 = 256;
	/**
	 * From here on the codes are in the thousands, well above the 1 to 256 range used before.
	 */
	public static final int MSG_1001 = 1001;
	public static final int MSG_1002 = 1002;
	public static final int MSG_1003 = 1003;
	public static final int MSG_1004 = 1004;
	public static final int MSG_1005 = 1005;
	public static final int MSG_1006 = 1006;

	public static final int MSG_1007 = 1007;

	public static final int MSG_1008 = 1008;
	public static final int MSG_1009 = 1009;
	/**
	 * The value is 10010, ten thousand and ten, not the next number after 1009.
	 */
	public static final int MSG_10010 = 10010;

	public static final int MSG_10011 = 10011;

	public static final int MSG_10012 = 10012;

	public static final int MSG_10013 = 10013;
	public static final int MSG_10014 = 10014;

}
