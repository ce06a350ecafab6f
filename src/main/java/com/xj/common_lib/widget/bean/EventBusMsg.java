/*
 * Defines the message envelope posted on the event bus: an int code that identifies the event and
 * a payload in data whose type is chosen per message. Most of the class is a table of int codes.
 * Each numbered MSG_ constant holds its own number, while the named constants further down either
 * reuse some of those numbers as aliases or take values of 300 and up. The only constructor sets
 * both fields, and the code is the only part of a message that says which event it is.
 */
package com.xj.common_lib.widget.bean;

/**
 * EventBus消息：code 为消息类型，data 为携带的数据
 */
public class EventBusMsg<T> {

    /**
     * Each MSG_n holds n. The numbers are not contiguous: there is no MSG_23, for example, and
     * nothing between 75 and 101.
     */
    public static final int MSG_0=0;

    public static final int MSG_1 = 1;
    public static final int MSG_2 = 2;
    public static final int MSG_3 = 3;
    public static final int MSG_4 = 4;
    public static final int MSG_5 = 5;
    public static final int MSG_6 = 6;
    public static final int MSG_7 = 7;
    public static final int MSG_8 = 8;
    public static final int MSG_9 = 9;
    /**
     * MSG_10 is static but not final, so it is not a compile-time constant. It cannot be used as a
     * switch case label, and any code may reassign it, which changes the value every later reader
     * sees.
     */
    public static int MSG_10 = 10;
    public static final int MSG_11 = 11;
    public static final int MSG_12 = 12;

    public static final int MSG_13 = 13;
    public static final int MSG_102 = 102;
    /**
     * Like MSG_10, MSG_14 and MSG_15 to MSG_20 are not final. The named aliases below that hold
     * 14, 15, 19 and 20 are final literals and stay fixed even if these fields are reassigned.
     */
    public static int MSG_14 = 14;

    public static int MSG_15 = 15;
    public static int MSG_16 = 16;
    public static int MSG_17 = 17;
    public static int MSG_18 = 18;
    public static int MSG_19 = 19;
    public static int MSG_20 = 20;
    public static final int MSG_21 = 21;
    public static final int MSG_103 = 103;
    public static final int MSG_104 = 104;
    public static final int MSG_105 = 105;
    public static final int MSG_106 = 106;

    public static final int MSG_22 = 22;
    public static final int MSG_24 = 24;

    public static final int MSG_25 = 25;
    public static final int MSG_34=34;

    public static final int MSG_56 = 56;

    public static final int MSG_57 = 57;
    public static final int MSG_58 = 58;

    public static final int MSG_59 = 59;
    public static final int MSG_60 = 60;



    /**
     * MSG_73A and MSG_73B both hold 73, so messages built with either cannot be told apart by
     * code. A switch cannot list both, because duplicate case labels do not compile.
     */
    public static final int MSG_73A = 73;
    public static final int MSG_73B = 73;

    public static final int MSG_74 = 74;

    public static final int MSG_64 = 64;
    public static final int MSG_65 = 65;
    public static final int MSG_66 = 66;

    public static final int MSG_67 = 67;
    public static final int MSG_68 = 68;
    public static final int MSG_69 = 69;
    public static final int MSG_70 = 70;
    public static final int MSG_71 = 71;

    public static final int MSG_72 = 72;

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
    public static final int MSG_119 = 119;
    public static final int MSG_120 = 120;
    public static final int MSG_121 = 121;
    public static final int MSG_122 = 122;
    public static final int MSG_123 = 123;
    public static final int MSG_124 = 124;
    public static final int MSG_125 = 125;
    public static final int MSG_126 = 126;
    public static final int MSG_127 = 127;
    public static final int MSG_128 = 128;

    public static final int MSG_129=129;
    public static final int MSG_130=130;
    public static final int MSG_131=131;
    public static final int MSG_132=132;
    public static final int MSG_133=133;
    public static final int MSG_134=134;
    public static final int MSG_135=135;
    public static final int MSG_136=136;
    public static final int MSG_137=137;
    public static final int MSG_138=138;
    public static final int MSG_139=139;
    public static final int MSG_140=140;
    public static final int MSG_141=141;
    public static final int MSG_142=142;
    /**
     * MSG_143 is not final, unlike its neighbours from 129 to 152.
     */
    public static int MSG_143=143;
    public static final int MSG_144=144;
    public static final int MSG_145=145;
    public static final int MSG_146=146;
    public static final int MSG_147=147;
    public static final int MSG_148=148;
    public static final int MSG_149=149;
    public static final int MSG_150=150;
    public static final int MSG_151=151;
    public static final int MSG_152=152;

    /**
     * MSG_153 to MSG_156 and MSG_159 to MSG_161 are not final, while 157 and 158 between them are.
     */
    public static int MSG_153=153;
    public static int MSG_154=154;
    public static int MSG_155=155;
    public static int MSG_156=156;
    public static final int MSG_157 = 157;
    public static final int MSG_158 = 158;
    public static int MSG_159=159;
    public static int MSG_160=160;
    public static int MSG_161=161;

    public static final int MSG_162 = 162;
    public static final int MSG_163 = 163;
    public static final int MSG_164 = 164;
    public static final int MSG_165 = 165;
    public static final int MSG_166 = 166;
    public static final int MSG_167 = 167;
    public static final int MSG_168 = 168;
    public static final int MSG_169 = 169;

    public static final int MSG_170 = 170;
    public static final int MSG_171 = 171;
    public static final int MSG_172 = 172;
    public static final int MSG_173 = 173;
    public static final int MSG_174 = 174;
    public static final int MSG_175 = 175;
    public static final int MSG_176 = 176;
    public static final int MSG_177 = 177;
    public static final int MSG_178 = 178;
    public static final int MSG_179 = 179;

    /**
     * Every code from here on (26 to 33, 35 to 55 and 61 to 63) is a non-final static field, so
     * none of them can serve as a switch label.
     */
    public static int MSG_26 = 26;
    public static int MSG_27 = 27;

    public static int MSG_28 = 28;
    public static int MSG_29 = 29;
    public static int MSG_30 = 30;
    public static int MSG_31 = 31;
    public static int MSG_32 = 32;
    public static int MSG_33 = 33;

    public static int MSG_43 = 43;

    public static int MSG_35 = 35;
    public static int MSG_36 = 36;
    public static int MSG_37 = 37;
    public static int MSG_38 = 38;
    public static int MSG_39 = 39;
    public static int MSG_40 = 40;
    public static int MSG_41 = 41;
    public static int MSG_42 = 42;

    public static int MSG_44 = 44;
    public static int MSG_45 = 45;
    public static int MSG_46 = 46;
    public static int MSG_47 = 47;
    public static int MSG_48 = 48;
    public static int MSG_49 = 49;
    public static int MSG_50 = 50;
    public static int MSG_51 = 51;
    public static int MSG_52 = 52;
    public static int MSG_53 = 53;
    public static int MSG_54 = 54;
    public static int MSG_55 = 55;
    public static int MSG_61 = 61;
    public static int MSG_62 = 62;
    public static int MSG_63 = 63;

    /**
     * Named codes. Where the same event is posted or matched by its number elsewhere (in the twin
     * screens), the name has that number; the others have numbers of their own (300 and up) that
     * no numbered code uses.
     */
    public static final int LOGIN_SUCCESS = 9;
    /**
     * AUTO_SCROLL_START and LIST_PLAY_STOP both equal 14, and AUTO_SCROLL_STOP and LIST_PLAY_START
     * both equal 15. The same number therefore means start under one name and stop under the
     * other. A receiver gets only the number, so it must know which pair it is handling.
     */
    public static final int AUTO_SCROLL_START = 14;
    public static final int AUTO_SCROLL_STOP = 15;
    public static final int LIST_PLAY_STOP = 14;
    public static final int LIST_PLAY_START = 15;
    /** The camera was unbound (the twins post MSG_19 after the bind-change broadcast). */
    public static final int DEVICE_UNBIND = 19;
    /**
     * These five names alias DEVICE_UNBIND by reference, so all six equal 19, and changing
     * DEVICE_UNBIND changes them all at compile time.
     */
    public static final int UNBIND_DEVICE = DEVICE_UNBIND;
    public static final int MSG_UNBIND_DEVICE = DEVICE_UNBIND;
    public static final int DEVICE_UNBOUND = DEVICE_UNBIND;
    public static final int MSG_BIND_CHANGED = DEVICE_UNBIND;
    public static final int BIND_DEVICE_CHANGE = DEVICE_UNBIND;
    /** Signed out or the login expired (posted after code 9, as MSG_20 in the twins). */
    public static final int USER_LOGOUT = 20;
    /**
     * Four aliases of USER_LOGOUT, all equal to 20.
     */
    public static final int MSG_LOGOUT = USER_LOGOUT;
    public static final int LOGOUT = USER_LOGOUT;
    public static final int LOGIN_EXPIRED = USER_LOGOUT;
    public static final int MSG_FILLION = USER_LOGOUT;
    /**
     * Several named codes below 300 equal a numbered code: PIC_DOWNLOAD_DONE is 28, DEVICE_BOUND
     * is 34, BIND_CHANGED is 51 and APN_UPDATED is 156. A message posted under either name of such
     * a pair matches both.
     */
    public static final int PIC_DOWNLOAD_DONE = 28;
    public static final int GPS_INFO = 32;
    public static final int BIND_STATE_CHANGED = 33;
    public static final int DEVICE_BOUND = 34;
    public static final int BIND_INFO_CLEARED = 35;
    public static final int SHARE_IMEI_CLEARED = 36;
    public static final int BIND_CHANGED = 51;
    public static final int DEVICE_MATCHED = 58;
    public static final int CONFIG_LOADED = 60;
    public static final int UPDATE_LIVE_TITLE = 61;
    public static final int DEVICE_SWITCHED = 154;
    public static final int APN_UPDATED = 156;
    public static final int ECM_MODE_UPDATED = 159;
    /**
     * From here the named codes run 305, 312 to 314 and 317 to 327; no constant in this class uses
     * 306 to 311.
     */
    public static final int DEVICE_DISCONNECT = 305;
    public static final int REFRESH_CAR_INFO = 312;
    public static final int UPDATE_CAR_NAME = 313;
    public static final int CITY_SELECTED = 314;
    public static final int MSG_NETWORD_DAWN = 317;
    public static final int MSG_REFRESH_DATA = 318;
    public static final int CLOSE_SETTING = 319;
    public static final int DELETE_PICTURE_INFOS = 320;
    public static final int DELETE_PICTURE_BEEN = 321;
    public static final int TYPE_NICK_COLOR = 322;
    public static final int TYPE_NICK_NAME = 323;
    public static final int TYPE_HEAD_IMG = 324;
    public static final int TYPE_BG_IMG = 325;
    public static final int TYPE_HEAD_CROP = 326;
    public static final int FRESH_CLOUD_RECORDER = 327;

    /**
     * The field starts at -1, but the only constructor always overwrites it, so an instance shows
     * -1 only if a caller passes it. The field stays public and can be changed after construction.
     */
    public int code = -1;
    /**
     * The payload may be null, and nothing here checks that it matches the code.
     */
    public T data;

    public EventBusMsg(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
