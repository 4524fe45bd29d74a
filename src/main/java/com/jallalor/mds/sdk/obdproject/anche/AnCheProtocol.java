/*
 * Holds only compile-time constants and no behaviour: fifteen byte values named as heads, four
 * *_REQUEST_RETURN_* strings, and a large table of code strings. Most of the code strings are four
 * characters long (some with hex letters) or eight decimal digits long. Related codes are tied
 * together by shared prefixes and runs of consecutive values, not by declaration order, and
 * several names share one value. Callers compare against these constants. Nothing here checks or
 * parses them, or maps a received code back to a name.
 */
package com.jallalor.mds.sdk.obdproject.anche;

/**
 * Every member is a static final primitive or String set from a literal, so each is a compile-time
 * constant that javac copies into the classes using it; after changing a value, recompile all
 * callers or they keep the old one.
 */
public class AnCheProtocol {
    /**
     * The 50xx codes run from mft 5000 to AC 5027 with gaps, and four values are used twice: cch
     * and scr are both 5011, doc and qychq 5010, dpf and ycgqjrq 5016, cyfqzxh and qyfqzxh 5017.
     * Equal strings cannot both be case labels in one switch, and a received 5011 cannot tell cch
     * from scr.
     */
    public static final String AC = "5027";
    /**
     * The fifteen byte heads are all distinct, being 0 to 7, 10, 14, 17, 19, 20, 21 and -18, so
     * one switch on a head byte can list every one of them as a case label.
     */
    public static final byte ALL_DATA_STREAM_HEAD = 3;
    public static final String AN_CHE_REQUEST_RETURN_FAILED = "";
    public static final String AN_CHE_REQUEST_RETURN_SUCCESS = "1";
    public static final byte DATA_STREAM_RESULT_DATA_HEAD = 14;
    /**
     * Module IDs end in 99 and share their leading digit with a CALID run ending 400 to 409 and a
     * CVN run ending 600 to 609: ENGModuleID 0699 shares the 0 with fdjcalid 0400-0409 and
     * fdjcalcvn 0600-0609, SCRModuleID 1699 the 1 with hcccalid and hcccvn, and qtModuleID,
     * qt2ModuleID and qt3ModuleID the 2, 3 and 4 with their own runs.
     */
    public static final String ENGModuleID = "0699";
    public static final byte MULTI_DATA_STREAM_HEAD = 2;
    public static final byte NETWORK_CHECK_HEAD = 0;
    public static final byte RESPONSE_CHECK_RESULT_HEAD = 10;
    public static final byte RESPONSE_RESET_HEAD = 19;
    public static final String SCRModuleID = "1699";
    public static final byte SEND_DTC_DATA_HEAD = 17;
    public static final byte SEND_ERROR_DATA_HEAD = 4;
    /**
     * Java bytes are signed, so -18 is the bit pattern 0xEE; a head read as an unsigned int from
     * an InputStream arrives as 238 and only matches after casting it to byte or comparing against
     * SEND_FILE_HEAD & 0xFF.
     */
    public static final byte SEND_FILE_HEAD = -18;
    public static final byte SEND_IMAGE_HEAD = 20;
    public static final byte SEND_JSON_DATA_STREAM_HEAD = 21;
    public static final byte SEND_MULTI_DATA_STREAM_HEAD = 6;
    public static final byte SEND_SINGLE_DATA_STREAM_HEAD = 5;
    public static final byte SINGLE_DATA_STREAM_HEAD = 1;
    public static final byte WAIT_CHECK_CAR_HEAD = 7;
    /**
     * WAN_GUO_REQUEST_RETURN_SUCCESS and AN_CHE_REQUEST_RETURN_SUCCESS are both "1", so a reply of
     * "1" matches either pair's success value; only the failure values differ, with the WAN_GUO
     * one being "2".
     */
    public static final String WAN_GUO_REQUEST_RETURN_FAILED = "2";
    public static final String WAN_GUO_REQUEST_RETURN_SUCCESS = "1";
    public static final String ZF = "5026";
    public static final String cch = "5011";
    public static final String ccp = "5012";
    /**
     * Eight-character codes are decimal digits starting with 01. Name suffixes do not follow value
     * order: chjwdaa is 01060000 and chjwdab 01062000, while chjwdba is 01061000, so these four
     * names in sorted order give 01060000, 01062000, 01061000, 01063000.
     */
    public static final String chjwdaa = "01060000";
    public static final String chjwdab = "01062000";
    public static final String chjwdba = "01061000";
    public static final String chjwdbb = "01063000";
    /**
     * In each triple named ...wccs, ...fhcs, ...iupr the wccs code is exactly one below the fhcs
     * code, as here with 0802 and 0803. For gpf, krbbph and rl the iupr code is the next value
     * (gpf1 is 0829, 0830, 0831); for every other triple it lies elsewhere, as chq1iupr at 0820.
     */
    public static final String chq1fhcs = "0803";
    public static final String chq1iupr = "0820";
    public static final String chq1wccs = "0802";
    public static final String chq2fhcs = "0805";
    public static final String chq2iupr = "0821";
    public static final String chq2wccs = "0804";
    public static final String chzh = "5020";
    public static final String clobdrz = "01028000";
    public static final String cloillx = "01081000";
    public static final String clpfyq = "01095000";
    public static final String clwchyhq = "5018";
    /**
     * Four codes share the prefix 01119 and are numbered 000 to 003 in the same aa, ab, ba, bb
     * order as their names.
     */
    public static final String cqlqqwdaa = "01119000";
    public static final String cqlqqwdab = "01119001";
    public static final String cqlqqwdba = "01119002";
    public static final String cqlqqwdbb = "01119003";
    public static final String cqryxzza = "01007000";
    public static final String cqryxzzb = "01009000";
    public static final String cscgq = "01013000";
    public static final String cyegrvvtfhcs = "1113";
    public static final String cyegrvvtiupr = "1121";
    public static final String cyegrvvtwccs = "1112";
    /**
     * Some four-character codes hold hex letters (010A to 010F, 020A to 020E), so Integer.parseInt
     * in radix 10 throws NumberFormatException on them, and parsing 0101 gives 101 and drops the
     * leading zero; compare these codes as strings or parse with radix 16.
     */
    public static final String cyfdjlqywd = "010D";
    public static final String cyfqzxh = "5017";
    public static final String cyjql = "0104";
    public static final String cyjwlglqajqkyl = "01122001";
    public static final String cyjwlglqapqkyl = "01122002";
    public static final String cyjwlglqaylc = "01122000";
    public static final String cyjwlglqbjqkyl = "01123001";
    public static final String cyjwlglqbpqkyl = "01123002";
    public static final String cyjwlglqbylc = "01123000";
    public static final String cyjywd = "010E";
    public static final String cyljxslc = "0112";
    public static final String cymilxslc = "0110";
    public static final String cyobdxh = "0111";
    public static final String cyobdxtgzzsq = "010F";
    /**
     * Read as hex, the 01xx codes fill 0100 through 0114 with no gap, one name for each of the 21
     * values, spread across the file by name rather than declared in value order.
     */
    public static final String cyspeed = "0101";
    public static final String cyzhuansu = "0103";
    public static final String dhxhjs = "0801";
    /**
     * Each dlb entry pairs with a ycgqdy or ycgqdl entry that shares its first seven digits and
     * ends in 1 instead of 0: dlbaa 01036000 with ycgqdyaa 01036001, and dlbaaz 01052000 with
     * ycgqdlaa 01052001.
     */
    public static final String dlbaa = "01036000";
    public static final String dlbaaz = "01052000";
    public static final String dlbab = "01037000";
    public static final String dlbabz = "01053000";
    public static final String dlbac = "01038000";
    public static final String dlbacz = "01054000";
    public static final String dlbad = "01039000";
    public static final String dlbadz = "01055000";
    public static final String dlbba = "01040000";
    public static final String dlbbaz = "01056000";
    public static final String dlbbb = "01041000";
    public static final String dlbbbz = "01057000";
    public static final String dlbbc = "01042000";
    public static final String dlbbcz = "01058000";
    public static final String dlbbd = "01043000";
    public static final String dlbbdz = "01059000";
    public static final String doc = "5010";
    public static final String dpf = "5016";
    public static final String dpfqajqwdcgq = "01124000";
    public static final String dpfqapqwdcgq = "01124001";
    public static final String dpfqbjqwdcgq = "01124002";
    public static final String dpfqbpqwdcgq = "01124003";
    /**
     * The lettered dqryxz entries end in 001 and each shares its first seven digits with a
     * ycgqscdy entry ending in 000, e.g. dqryxzaa 01020001 and ycgqscdyaa 01020000; dqryxzza and
     * dqryxzzb are instead 01006000 and 01008000.
     */
    public static final String dqryxzaa = "01020001";
    public static final String dqryxzab = "01021001";
    public static final String dqryxzac = "01022001";
    public static final String dqryxzad = "01023001";
    public static final String dqryxzba = "01024001";
    public static final String dqryxzbb = "01025001";
    public static final String dqryxzbc = "01026001";
    public static final String dqryxzbd = "01027001";
    public static final String dqryxzza = "01006000";
    public static final String dqryxzzb = "01008000";
    public static final String dqy = "01051000";
    public static final String dzdjzgzm = "01002000";
    public static final String eckq = "5022";
    public static final String eckqpsxtfhcs = "0813";
    public static final String eckqpsxtiupr = "0825";
    public static final String eckqpsxtwccs = "0812";
    public static final String ecuname = "1000";
    public static final String eecs = "5014";
    /**
     * The six 01105 codes, 000 to 005, are zlegrazkb, sjegrazkb, egragz, zlegrbzkb, sjegrbzkb and
     * egrbgz, an a-set of three then a b-set in the same order. They are declared in three
     * separate places, so find a block's members by searching for the value prefix, not the name.
     */
    public static final String egragz = "01105002";
    public static final String egrbgz = "01105005";
    public static final String egrfqgz = "01045000";
    public static final String egrkd = "010B";
    public static final String egrvvtfhcs = "0811";
    public static final String egrvvtiupr = "0824";
    public static final String egrvvtwccs = "0810";
    /**
     * Ten entries, a to j, are split over two prefixes with suffixes 000 to 004: a to e are
     * 01129000-01129004 and f to j are 01130000-01130004, so eiaecdfzyzsj is 01130000, not
     * 01129005.
     */
    public static final String eiaecdazyzsj = "01129000";
    public static final String eiaecdbzyzsj = "01129001";
    public static final String eiaecdczyzsj = "01129002";
    public static final String eiaecddzyzsj = "01129003";
    public static final String eiaecdezyzsj = "01129004";
    public static final String eiaecdfzyzsj = "01130000";
    public static final String eiaecdgzyzsj = "01130001";
    public static final String eiaecdhzyzsj = "01130002";
    public static final String eiaecdizyzsj = "01130003";
    public static final String eiaecdjzyzsj = "01130004";
    public static final String evapfhcs = "0815";
    public static final String evapiupr = "0826";
    public static final String evapwccs = "0814";
    /**
     * In each numbered run the name suffix equals the last digit and the unsuffixed name is digit
     * 0: fdjcalid is 0400, fdjcalid1 0401, fdjcalid9 0409. The same holds for fdjcalcvn
     * (0600-0609) and for the hccc, qt, qt2 and qt3 runs.
     */
    public static final String fdjcalid = "0400";
    public static final String fdjcalid1 = "0401";
    public static final String fdjcalid2 = "0402";
    public static final String fdjcalid3 = "0403";
    public static final String fdjcalid4 = "0404";
    public static final String fdjcalid5 = "0405";
    public static final String fdjcalid6 = "0406";
    public static final String fdjcalid7 = "0407";
    public static final String fdjcalid8 = "0408";
    public static final String fdjcalid9 = "0409";
    public static final String fdjcalcvn = "0600";
    public static final String fdjcalcvn1 = "0601";
    public static final String fdjcalcvn2 = "0602";
    public static final String fdjcalcvn3 = "0603";
    public static final String fdjcalcvn4 = "0604";
    public static final String fdjcalcvn5 = "0605";
    public static final String fdjcalcvn6 = "0606";
    public static final String fdjcalcvn7 = "0607";
    public static final String fdjcalcvn8 = "0608";
    public static final String fdjcalcvn9 = "0609";
    public static final String fdjcknj = "01099000";
    public static final String fdjdsnza = "01100000";
    public static final String fdjdsnzb = "01100001";
    public static final String fdjdsnzc = "01100002";
    public static final String fdjdsnzd = "01100003";
    public static final String fdjdsnze = "01100004";
    public static final String fdjgyl = "01094000";
    public static final String fdjjywd = "01092000";
    public static final String fdjlqywd = "0209";
    public static final String fdjlqywda = "01103000";
    public static final String fdjlqywdb = "01103001";
    public static final String fdjnj = "0113";
    public static final String fdjnjz = "0114";
    public static final String fdjzs = "01012000";
    public static final String fdyxsj = "01031000";
    /**
     * The 01127 block mixes name stems: fdzzyzsj is 01127000, fdjzdssj 01127001, and ptojhszyzsj,
     * declared much further down, 01127002.
     */
    public static final String fdzzyzsj = "01127000";
    public static final String fdjzdssj = "01127001";
    public static final String fqcgq = "5024";
    public static final String fqfhcs = "1111";
    public static final String fqiupr = "1120";
    public static final String fqtjfawz = "01114001";
    public static final String fqtjfbwz = "01114003";
    public static final String fqwccs = "1110";
    /**
     * The a-codes use prefix 01120 and the b-codes 01121, each numbered 000 to 003, so fqwdzba is
     * 01121000.
     */
    public static final String fqwdzaa = "01120000";
    public static final String fqwdzab = "01120001";
    public static final String fqwdzac = "01120002";
    public static final String fqwdzad = "01120003";
    public static final String fqwdzba = "01121000";
    public static final String fqwdzbb = "01121001";
    public static final String fqwdzbc = "01121002";
    public static final String fqwdzbd = "01121003";
    public static final String fqylcgqa = "01115000";
    public static final String fqylcgqb = "01115001";
    public static final String fqzxhwdaa = "01107000";
    public static final String fqzxhwdab = "01107001";
    public static final String fqzxhwdba = "01107002";
    public static final String fqzxhwdbb = "01107003";
    public static final String fst = "5001";
    public static final String fujsz = "01004000";
    public static final String fycgqcqryxza = "01086000";
    public static final String fycgqcqryxzb = "01088000";
    public static final String fycgqdqryxza = "01085000";
    public static final String fycgqdqryxzb = "01087000";
    public static final String gl = "0102";
    public static final String glkqxs = "0203";
    public static final String gpf1fhcs = "0830";
    public static final String gpf1iupr = "0831";
    public static final String gpf1wccs = "0829";
    public static final String gpf2fhcs = "0833";
    public static final String gpf2iupr = "0834";
    public static final String gpf2wccs = "0832";
    public static final String gzdm = "";
    public static final String gzzsqdlyzsj = "01077000";
    /**
     * The hccc runs repeat the fdjcal layout with leading digit 1 in place of 0: hcccalid5 is 1405
     * where fdjcalid5 is 0405, and hcccvn5 is 1605 where fdjcalcvn5 is 0605.
     */
    public static final String hcccalid = "1400";
    public static final String hcccalid1 = "1401";
    public static final String hcccalid2 = "1402";
    public static final String hcccalid3 = "1403";
    public static final String hcccalid4 = "1404";
    public static final String hcccalid5 = "1405";
    public static final String hcccalid6 = "1406";
    public static final String hcccalid7 = "1407";
    public static final String hcccalid8 = "1408";
    public static final String hcccalid9 = "1409";
    public static final String hcccvn = "1600";
    public static final String hcccvn1 = "1601";
    public static final String hcccvn2 = "1602";
    public static final String hcccvn3 = "1603";
    public static final String hcccvn4 = "1604";
    public static final String hcccvn5 = "1605";
    public static final String hcccvn6 = "1606";
    public static final String hcccvn7 = "1607";
    public static final String hcccvn8 = "1608";
    public static final String hcccvn9 = "1609";
    public static final String hhdlssdcsj = "01091000";
    public static final String hjwd = "01070000";
    public static final String hycq1fhcs = "0817";
    public static final String hycq1iupr = "0827";
    public static final String hycq1wccs = "0816";
    public static final String hycq2fhcs = "0819";
    public static final String hycq2iupr = "0828";
    public static final String hycq2wccs = "0818";
    public static final String icm = "5002";
    /**
     * jcmjdkd and vin are both 0200; read as hex, the 02xx codes fill 0200 through 020E without a
     * gap, so 15 values carry 16 names.
     */
    public static final String jcmjdkd = "0200";
    public static final String jdfhz = "01067000";
    public static final String jjrlbfb = "01082000";
    public static final String jql = "0206";
    public static final String jqllaxdkz = "01106001";
    public static final String jqllbxdkz = "01106003";
    public static final String jqmaxdwz = "01108001";
    public static final String jqmbxdwz = "01108003";
    public static final String jqmjdwz = "01017000";
    public static final String jqmxdwza = "01069000";
    public static final String jqmxdwzb = "01071000";
    public static final String jqmxdwzc = "01072000";
    public static final String jqmxdwzd = "01073000";
    public static final String jqmxdwze = "01074000";
    public static final String jqmxdwzf = "01075000";
    public static final String jqqgbmwd = "01132000";
    public static final String jqqgjdylaa = "01135000";
    public static final String jqqgjdylbb = "01135001";
    public static final String jqqgjdylz = "01011000";
    public static final String jqwd = "01015000";
    public static final String jqwdaa = "01104000";
    public static final String jqwdab = "01104001";
    public static final String jqwdac = "01104002";
    public static final String jqwdba = "01104003";
    public static final String jqwdbb = "01104004";
    public static final String jqwdbc = "01104005";
    public static final String jqyl = "0207";
    public static final String jrch = "5021";
    public static final String jsfhz = "0201";
    public static final String jsyzldfdjnzb = "01097000";
    public static final String jywd = "020A";
    public static final String kbjhxzwlzya = "01113001";
    public static final String kbjhxzwlzyb = "01113003";
    public static final String klbjqyc = "010A";
    /**
     * The krbbph1 and krbbph2 triples have the same values as gpf1 and gpf2 (0829 to 0834), so
     * each of these six codes has two names, and a received 0830 matches both gpf1fhcs and
     * krbbph1fhcs.
     */
    public static final String krbbph1fhcs = "0830";
    public static final String krbbph1iupr = "0831";
    public static final String krbbph1wccs = "0829";
    public static final String krbbph2fhcs = "0833";
    public static final String krbbph2iupr = "0834";
    public static final String krbbph2wccs = "0832";
    public static final String kzmkdy = "01066000";
    /**
     * ljmileage, 2300, shares its leading 2 with the qt block but lies outside that block's CALID,
     * CVN and ModuleID runs.
     */
    public static final String ljmileage = "2300";
    public static final String ljxslc = "020E";
    public static final String lqywd = "01005000";
    public static final String lzkqjql = "01016000";
    public static final String mft = "5000";
    public static final String milxslc = "020C";
    public static final String milxslcMIL = "01033000";
    public static final String nbcjzdynoxnte = "01125002";
    public static final String nbcjzdypmnte = "01126002";
    public static final String nbnoxkzq = "01125000";
    public static final String nbpwkzq = "01126000";
    public static final String nmhcfhcs = "1103";
    public static final String nmhciupr = "1116";
    public static final String nmhcwccs = "1102";
    public static final String nox = "0107";
    public static final String noxcgqndaa = "01131000";
    public static final String noxcgqndab = "01131001";
    public static final String noxfhcs = "1105";
    public static final String noxiupr = "1117";
    public static final String noxjgmsjh = "01133003";
    public static final String noxjhqntebz = "01125003";
    public static final String noxjhqpmbz = "01126003";
    public static final String noxwccs = "1104";
    public static final String noxxffhcs = "1107";
    public static final String noxxfiupr = "1118";
    public static final String noxxfwccs = "1106";
    public static final String nspsl = "0108";
    public static final String obdjstjmz = "0800";
    public static final String obdxh = "020D";
    public static final String obdxtgzzsq = "020B";
    public static final String pmcgqndaa = "01134000";
    public static final String pmcgqndba = "01134001";
    public static final String pmfhcs = "1109";
    public static final String pmiupr = "1119";
    public static final String pmwccs = "1108";
    public static final String pqwd = "0109";
    public static final String pskzyla = "01110001";
    public static final String pskzylb = "01110003";
    public static final String ptoPTO = "01030000";
    public static final String ptocszt = "01101000";
    public static final String ptojhszyzsj = "01127002";
    public static final String pyzs = "01093000";
    public static final String qcgzmhcs = "01048000";
    public static final String qcgzmhdyzsj = "01078000";
    public static final String qgdhtqj = "01014000";
    public static final String qigzmhjl = "01049000";
    /**
     * The qt2 and qt3 names use upper-case CALID and CVN where the qt and fdj names use lower
     * case, so a case-sensitive search for calid misses these twenty names in each block.
     */
    public static final String qt2CALID = "3400";
    public static final String qt2CALID1 = "3401";
    public static final String qt2CALID2 = "3402";
    public static final String qt2CALID3 = "3403";
    public static final String qt2CALID4 = "3404";
    public static final String qt2CALID5 = "3405";
    public static final String qt2CALID6 = "3406";
    public static final String qt2CALID7 = "3407";
    public static final String qt2CALID8 = "3408";
    public static final String qt2CALID9 = "3409";
    public static final String qt2CVN = "3600";
    public static final String qt2CVN1 = "3601";
    public static final String qt2CVN2 = "3602";
    public static final String qt2CVN3 = "3603";
    public static final String qt2CVN4 = "3604";
    public static final String qt2CVN5 = "3605";
    public static final String qt2CVN6 = "3606";
    public static final String qt2CVN7 = "3607";
    public static final String qt2CVN8 = "3608";
    public static final String qt2CVN9 = "3609";
    public static final String qt2ModuleID = "3699";
    public static final String qt3CALID = "4400";
    public static final String qt3CALID1 = "4401";
    public static final String qt3CALID2 = "4402";
    public static final String qt3CALID3 = "4403";
    public static final String qt3CALID4 = "4404";
    public static final String qt3CALID5 = "4405";
    public static final String qt3CALID6 = "4406";
    public static final String qt3CALID7 = "4407";
    public static final String qt3CALID8 = "4408";
    public static final String qt3CALID9 = "4409";
    public static final String qt3CVN = "4600";
    public static final String qt3CVN1 = "4601";
    public static final String qt3CVN2 = "4602";
    public static final String qt3CVN3 = "4603";
    public static final String qt3CVN4 = "4604";
    public static final String qt3CVN5 = "4605";
    public static final String qt3CVN6 = "4606";
    public static final String qt3CVN7 = "4607";
    public static final String qt3CVN8 = "4608";
    public static final String qt3CVN9 = "4609";
    public static final String qt3ModuleID = "4699";
    /**
     * qtModuleID (2699) and its runs 2400-2409 and 2600-2609 are declared after the qt3 block, so
     * declaration order does not follow value order here.
     */
    public static final String qtModuleID = "2699";
    public static final String qtcalid = "2400";
    public static final String qtcalid1 = "2401";
    public static final String qtcalid2 = "2402";
    public static final String qtcalid3 = "2403";
    public static final String qtcalid4 = "2404";
    public static final String qtcalid5 = "2405";
    public static final String qtcalid6 = "2406";
    public static final String qtcalid7 = "2407";
    public static final String qtcalid8 = "2408";
    public static final String qtcalid9 = "2409";
    public static final String qtcvn = "2600";
    public static final String qtcvn1 = "2601";
    public static final String qtcvn2 = "2602";
    public static final String qtcvn3 = "2603";
    public static final String qtcvn4 = "2604";
    public static final String qtcvn5 = "2605";
    public static final String qtcvn6 = "2606";
    public static final String qtcvn7 = "2607";
    public static final String qtcvn8 = "2608";
    public static final String qtcvn9 = "2609";
    public static final String qycgqxha = "0208";
    public static final String qycgqxhv = "0202";
    public static final String qychq = "5010";
    public static final String qycq1fhcs = "0807";
    public static final String qycq1iupr = "0822";
    public static final String qycq1wccs = "0806";
    public static final String qycq2fhcs = "0809";
    public static final String qycq2iupr = "0823";
    public static final String qycq2wccs = "0808";
    public static final String qyfqzxh = "5017";
    public static final String rlfhcs = "1124";
    public static final String rliupr = "1125";
    public static final String rlwccs = "1123";
    public static final String rykqdlb = "01068000";
    public static final String rypsyl = "010C";
    public static final String ryxitzta = "01003000";
    public static final String ryxitztb = "01003001";
    public static final String ryywsr = "01047000";
    public static final String ryzfpfxtzqjdyl = "01083000";
    public static final String ryzqpfxtzqyl = "01084000";
    public static final String ryzqyaz = "01050000";
    public static final String sais = "5013";
    public static final String scr = "5011";
    public static final String sdbsqkd = "01101002";
    public static final String sjegrazkb = "01105001";
    public static final String sjegrbzkb = "01105004";
    public static final String sjgyw = "01133002";
    public static final String sjlnjbfb = "01098000";
    public static final String sjpzsh = "01133000";
    public static final String speed = "0204";
    /**
     * The 01113 block holds zldkbjhxzwlzya 000, kbjhxzwlzya 001, zldkbjhxzwlzyb 002 and
     * kbjhxzwlzyb 003, then vgtakzzt 004 and vgtbkzzt 005, so it mixes two name stems.
     */
    public static final String vgtakzzt = "01113004";
    public static final String vgtbkzzt = "01113005";
    /**
     * Same value as jcmjdkd, so these two names cannot both be case labels in one string switch.
     */
    public static final String vin = "0200";
    public static final String wbnoxkzq = "01125001";
    public static final String wbpwkzq = "01126001";
    public static final String wlzyqawljqd = "01117002";
    public static final String wlzyqawlpqd = "01117003";
    public static final String wlzyqaysjjqwe = "01117000";
    public static final String wlzyqazs = "01116000";
    public static final String wlzyqbwljqwd = "01118002";
    public static final String wlzyqbwlpqwd = "01118003";
    public static final String wlzyqbysjjqwd = "01118000";
    /**
     * The name does not predict the block: wlzyqbysjjqwe is 01117001 beside wlzyqaysjjqwe
     * 01117000, while wlzyqbysjjqwd is 01118000.
     */
    public static final String wlzyqbysjjqwe = "01117001";
    public static final String wlzyqbysjpqwd = "01118001";
    public static final String wlzyqbzs = "01116001";
    public static final String wlzyqysjqa = "01111000";
    public static final String wlzyqysjqb = "01111001";
    public static final String xdqgzkryyl = "01034000";
    public static final String ycgawzz = "01029000";
    public static final String ycgq = "5015";
    public static final String ycgqdlaa = "01052001";
    public static final String ycgqdlab = "01053001";
    public static final String ycgqdlac = "01054001";
    public static final String ycgqdlad = "01055001";
    public static final String ycgqdlba = "01056001";
    public static final String ycgqdlbb = "01057001";
    public static final String ycgqdlbc = "01058001";
    public static final String ycgqdlbd = "01059001";
    public static final String ycgqdyaa = "01036001";
    public static final String ycgqdyab = "01037001";
    public static final String ycgqdyac = "01038001";
    public static final String ycgqdyad = "01039001";
    public static final String ycgqdyba = "01040001";
    public static final String ycgqdybb = "01041001";
    public static final String ycgqdybc = "01042001";
    public static final String ycgqdybd = "01043001";
    public static final String ycgqh = "5025";
    public static final String ycgqjc = "5023";
    public static final String ycgqjrq = "5016";
    public static final String ycgqscdyaa = "01020000";
    public static final String ycgqscdyab = "01021000";
    public static final String ycgqscdyac = "01022000";
    public static final String ycgqscdyad = "01023000";
    public static final String ycgqscdyba = "01024000";
    public static final String ycgqscdybb = "01025000";
    public static final String ycgqscdybc = "01026000";
    public static final String ycgqscdybd = "01027000";
    public static final String ycgqwz = "01019000";
    public static final String ygjdyl = "01089000";
    /**
     * 01109 follows the egr layout of three a-codes then three b-codes: zldygyla 000, ygyla 001,
     * ygwda 002, zldygylb 003, ygylb 004, ygwdb 005.
     */
    public static final String ygwda = "01109002";
    public static final String ygwdb = "01109005";
    public static final String ygyl = "01035000";
    public static final String ygyla = "01109001";
    public static final String ygylb = "01109004";
    public static final String ygylz = "01010000";
    public static final String yhl = "0106";
    public static final String ymkd = "0100";
    public static final String ymtbwz = "01090000";
    public static final String yrsdzt = "01101003";
    public static final String zdbsqkd = "01101001";
    public static final String zhuansu = "0205";
    public static final String zldegr = "01044000";
    public static final String zldjqmzxqkz = "01076000";
    public static final String zldkbjhxzwlzya = "01113000";
    public static final String zldkbjhxzwlzyb = "01113002";
    public static final String zldpskzyla = "01110000";
    public static final String zldpskzylb = "01110002";
    public static final String zldygyla = "01109000";
    public static final String zldygylb = "01109003";
    /**
     * 01112 again runs a then b, three each: zldzyyla 000, zyylcgqa 001, zyylakzzt 002, zldzyylb
     * 003, zyylcgqb 004, zyylbkzzt 005.
     */
    public static final String zldzyyla = "01112000";
    public static final String zldzyylb = "01112003";
    public static final String zleckqps = "01018000";
    public static final String zlegrazkb = "01105000";
    public static final String zlegrbzkb = "01105003";
    public static final String zlegrtjfawz = "01114000";
    public static final String zlegrtjfbwz = "01114002";
    public static final String zljqllakz = "01106000";
    public static final String zljqllbkz = "01106002";
    public static final String zljqmzxqakz = "01108000";
    public static final String zljqmzxqbkz = "01108002";
    public static final String zlkqllcgqa = "01102000";
    public static final String zlkqllcgqb = "01102001";
    public static final String zlpksh = "01133001";
    public static final String zlzfjh = "01046000";
    public static final String zyyl = "0105";
    public static final String zyylakzzt = "01112002";
    public static final String zyylbkzzt = "01112005";
    public static final String zyylcgqa = "01112001";
    public static final String zyylcgqb = "01112004";
    /**
     * The bare zyyl code is 0105 in the 01xx run, while this triple uses 1114, 1115 and 1122,
     * keeping wccs one below fhcs with iupr apart.
     */
    public static final String zyylfhcs = "1115";
    public static final String zyyliupr = "1122";
    public static final String zyylwccs = "1114";
}
