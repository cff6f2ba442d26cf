/*
 * Defines the checked exception, a subclass of IOException, that carries a numeric automation
 * error code together with a description and a source text, usually a Java stack trace. A static
 * Hashtable, filled once when the class initializes, maps codes to message text. The
 * package-private constructors that take only a code look their description up there.
 * fromThrowable turns any Throwable into one of these exceptions: it first unwraps a reflection
 * wrapper, then asks a process-wide interceptor, passes an existing instance through unchanged,
 * and otherwise captures the stack trace and picks a code from the throwable's type. Some message
 * text is produced at run time by decrypt, a character-wise XOR keyed on each character's
 * position.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * AutomationException represents errors of the COM automation layer.  This class gives you a string representation of the error
 * and the error code.  To get the java stack trace from where the error was triggered, call the
 * getSource() method of this class, which returns a string representation of the java stack trace at
 * the time that the error occurred.
 * <p>This class extends java.io.IOException.</p>
 */

public class AutomationException extends IOException {

	/**
	 * These two codes are small positive numbers, so plain int literals widen to the same long
	 * value without needing an L suffix.
	 */
	static final long errorOk = 0x0000;
	static final long errorFalse = 0x0001;
	/**
	 * Codes with the top bit of 32 set need the L suffix. Without it, 0x80020006 would be a
	 * negative int, and widening it to long would give 0xFFFFFFFF80020006, which would not match
	 * the positive long keys used in the message table.
	 */
	static final long errorUnknownName = 0x80020006L;
	static final long errorNoNamedArgs = 0x80020007L;
	/**
	 * fromThrowable and the Throwable constructor use this as the default code for any wrapped
	 * Java exception that is not an IllegalArgumentException.
	 */
	static final long errorDispException = 0x80020009L;
	/**
	 * fromThrowable picks this code when the throwable is an IllegalArgumentException or any
	 * subclass of it.
	 */
	static final long errorTypeMismatch = 0x80020005L;
	static final long errorBadIndex = 0x8002000bL;
	/**
	 * The digits in these constant names repeat the hexadecimal value. Some of them are used as
	 * keys in the static table below, so the table entry moves with any change to the value here.
	 */
	static final long errorCode80010113 = 0x80010113L;
	/**
	 * The names of these two constants carry decimal, not hex: 0x6D1 is 6*256 + 209 = 1745, and
	 * 0x6E6 is 1536 + 230 = 1766. Both are used as table keys at the puts that reference them.
	 */
	static final long errorCode1745 = 0x000006d1;
	static final long errorCode1766 = 0x000006e6;
	static final long errorCode8001FFFF = 0x8001ffffL;
	static final long errorCode80070776 = 0x80070776L;
	static final long errorParamNotFound = 0x80020004L;
	static final long errorCode80010105 = 0x80010105L;
	static final long errorCode80070778 = 0x80070778L;
	static final long errorNoInterface = 0x80004002L;
	/**
	 * These are two distinct values, 0x80000004 and 0x80004001, and the table maps each of them to
	 * its own message constant.
	 */
	static final long errorNotImplemented = 0x80000004L;
	static final long errorCode80010114 = 0x80010114L;
	static final long errorNotImplementedAlt = 0x80004001L;
	static final long errorCode80040009 = 0x80040009L;
	/**
	 * This value is also a table key, written there as a literal with the same value, so the two
	 * must be kept equal by hand.
	 */
	static final long errorUnexpected = 0x8000ffffL;
	static final long errorCode80070010 = 0x80070010L;
	static final long errorCode8001011B = 0x8001011BL;
	static final long errorCode80010001 = 0x80010001L;

	/**
	 * Set only by the constructors. It can be null when the public three-argument constructor
	 * receives null, and it is empty for AutomationException(long). toString appends it only when
	 * it is non-null and non-empty.
	 */
	String source; // source of the error, often a stack trace

	/**
	 * Kept apart from the message passed to the superclass. The constructors that call super store
	 * the raw description here and hand super a prefixed text, so getDescription and getMessage
	 * can return different strings.
	 */
	String description;

	/**
	 * Held as a long so that 32-bit codes with the top bit set stay positive. That lets the value
	 * match the Long keys of the message table and print as eight hex digits in toString.
	 */
	long code;

	/**
	 * A single interceptor shared by every thread and every call to fromThrowable. null means none
	 * is installed. It is written only by setExceptionInterceptor.
	 */
	static ExceptionInterceptor interceptor;
	/**
	 * Keys are Long objects and values are message Strings. Lookup with new Long(code) works
	 * because Long.equals compares numeric value, not identity. This field initializer sits above
	 * the static block on purpose: static initializers run in textual order, so the table exists
	 * before the block fills it.
	 */
	static Hashtable messages = new Hashtable();

	// Initialize error code strings
	static {
		// For these low keys, the int literal is widened to long. The number in each constant name
		// is the decimal form of its key; for example, 0x0C = 12 gives _12L and 0x3A = 58 gives
		// _58L.
		messages.put(new Long(0x00000005), ErrorMessages._5L);
		messages.put(new Long(0x0000000C), ErrorMessages._12L);
		messages.put(new Long(0x0000000E), ErrorMessages._14L);
		messages.put(new Long(0x00000020), ErrorMessages._32L);
		messages.put(new Long(0x00000021), ErrorMessages._33L);
		messages.put(new Long(0x0000003A), ErrorMessages._58L);
		messages.put(new Long(0x0000003B), ErrorMessages._59L);
		messages.put(new Long(0x00000040), ErrorMessages._64L);
		messages.put(new Long(0x00000041), ErrorMessages._65L);
		messages.put(new Long(0x00000043), ErrorMessages._67L);
		messages.put(new Long(0x00000044), ErrorMessages._68L);
		messages.put(new Long(0x00000045), ErrorMessages._69L);
		messages.put(new Long(0x00000046), ErrorMessages._70L);
		messages.put(new Long(0x00000047), ErrorMessages._71L);
		messages.put(new Long(0x00000056), ErrorMessages._86L);
		messages.put(new Long(0x00000059), ErrorMessages._89L);
		// The decimal naming continues here: 0x64 = 100 and 0x6F = 111.
		messages.put(new Long(0x00000064), ErrorMessages._100L);
		messages.put(new Long(0x00000065), ErrorMessages._101L);
		messages.put(new Long(0x00000066), ErrorMessages._102L);
		messages.put(new Long(0x00000067), ErrorMessages._103L);
		messages.put(new Long(0x0000006D), ErrorMessages._109L);
		messages.put(new Long(0x0000006F), ErrorMessages._111L);
		messages.put(new Long(0x000000E6), ErrorMessages._230L);
		messages.put(new Long(0x000000E7), ErrorMessages._231L);
		messages.put(new Long(0x000000E8), ErrorMessages._232L);
		messages.put(new Long(0x000000E9), ErrorMessages._233L);
		messages.put(new Long(0x000000EA), ErrorMessages._234L);
		messages.put(new Long(0x000000F0), ErrorMessages._240L);
		// 0x3E3 is 3*256 + 227 = 995, which matches the name _995L.
		messages.put(new Long(0x000003E3), ErrorMessages._995L);
		messages.put(new Long(0x000003E4), ErrorMessages._996L);
		messages.put(new Long(0x000003E5), ErrorMessages._997L);
		messages.put(new Long(0x000003E6), ErrorMessages._998L);
		messages.put(new Long(0x000003E9), ErrorMessages._1001L);
		// 0x420 = 1024 + 32 = 1056, which matches _1056L. Keys 0x427 and 0x429 are not put, so a
		// lookup of those codes returns null.
		messages.put(new Long(0x00000420), ErrorMessages._1056L);
		messages.put(new Long(0x00000421), ErrorMessages._1057L);
		messages.put(new Long(0x00000422), ErrorMessages._1058L);
		messages.put(new Long(0x00000423), ErrorMessages._1059L);
		messages.put(new Long(0x00000424), ErrorMessages._1060L);
		messages.put(new Long(0x00000425), ErrorMessages._1061L);
		messages.put(new Long(0x00000426), ErrorMessages._1062L);
		messages.put(new Long(0x00000428), ErrorMessages._1064L);
		messages.put(new Long(0x0000042B), ErrorMessages._1067L);
		messages.put(new Long(0x0000042D), ErrorMessages._1069L);
		// From here the message constants are named entryNNNN, but the number is still the decimal
		// form of the key: 0x42E = 1024 + 46 = 1070.
		messages.put(new Long(0x0000042E), ErrorMessages.entry1070);
		messages.put(new Long(0x0000045A), ErrorMessages.entry1114);
		messages.put(new Long(0x0000045B), ErrorMessages.entry1115);
		messages.put(new Long(0x0000047E), ErrorMessages.entry1150);
		messages.put(new Long(0x0000047F), ErrorMessages.entry1151);
		messages.put(new Long(0x00000480), ErrorMessages.entry1152);
		messages.put(new Long(0x00000481), ErrorMessages.entry1153);
		messages.put(new Long(0x00000482), ErrorMessages.entry1154);
		// 0x89A = 2048 + 154 = 2202. The table has no entries between this key and the 0x47E
		// group.
		messages.put(new Long(0x0000089A), ErrorMessages.entry2202);
		messages.put(new Long(0x000008CA), ErrorMessages.entry2250);
		messages.put(new Long(0x00000961), ErrorMessages.entry2401);
		messages.put(new Long(0x00000962), ErrorMessages.entry2402);
		messages.put(new Long(0x00000964), ErrorMessages.entry2404);
		// This group is written after the 0x96x keys, but a Hashtable has no order, so the
		// position in the block does not matter. Only a second put with an equal key would change
		// the result, because it would overwrite the earlier value.
		messages.put(new Long(0x000004B0), ErrorMessages.entry1200);
		messages.put(new Long(0x000004B1), ErrorMessages.entry1201);
		messages.put(new Long(0x000004B3), ErrorMessages.entry1203);
		messages.put(new Long(0x000004B4), ErrorMessages.entry1204);
		messages.put(new Long(0x000004B5), ErrorMessages.entry1205);
		messages.put(new Long(0x000004B6), ErrorMessages.entry1206);
		messages.put(new Long(0x000004B9), ErrorMessages.entry1209);
		messages.put(new Long(0x000004BA), ErrorMessages.entry1210);
		messages.put(new Long(0x000004BB), ErrorMessages.entry1211);
		messages.put(new Long(0x000004BC), ErrorMessages.entry1212);
		messages.put(new Long(0x000004BD), ErrorMessages.entry1213);
		messages.put(new Long(0x000004BE), ErrorMessages.entry1214);
		messages.put(new Long(0x000004C0), ErrorMessages.entry1216);
		messages.put(new Long(0x000004C1), ErrorMessages.entry1217);
		messages.put(new Long(0x000004C2), ErrorMessages.entry1218);
		messages.put(new Long(0x000004C3), ErrorMessages.entry1219);
		messages.put(new Long(0x000004C4), ErrorMessages.entry1220);
		messages.put(new Long(0x000004C5), ErrorMessages.entry1221);
		messages.put(new Long(0x000004C6), ErrorMessages.entry1222);
		messages.put(new Long(0x000004C7), ErrorMessages.entry1223);
		messages.put(new Long(0x000004C9), ErrorMessages.entry1225);
		messages.put(new Long(0x000004CA), ErrorMessages.entry1226);
		messages.put(new Long(0x000004CC), ErrorMessages.entry1228);
		messages.put(new Long(0x000004CD), ErrorMessages.entry1229);
		messages.put(new Long(0x000004CE), ErrorMessages.entry1230);
		messages.put(new Long(0x000004CF), ErrorMessages.entry1231);
		messages.put(new Long(0x000004D0), ErrorMessages.entry1232);
		messages.put(new Long(0x000004D1), ErrorMessages.entry1233);
		messages.put(new Long(0x000004D2), ErrorMessages.entry1234);
		messages.put(new Long(0x000004D3), ErrorMessages.entry1235);
		messages.put(new Long(0x000004D4), ErrorMessages.entry1236);
		messages.put(new Long(0x000004D5), ErrorMessages.entry1237);
		messages.put(new Long(0x000004D6), ErrorMessages.entry1238);
		messages.put(new Long(0x000004D7), ErrorMessages.entry1239);
		messages.put(new Long(0x000004D8), ErrorMessages.entry1240);
		messages.put(new Long(0x000004D9), ErrorMessages.entry1241);
		messages.put(new Long(0x000004DA), ErrorMessages.entry1242);
		messages.put(new Long(0x000004DB), ErrorMessages.entry1243);
		messages.put(new Long(0x000004DC), ErrorMessages.entry1244);
		messages.put(new Long(0x000004DD), ErrorMessages.entry1245);
		// 0x514 = 1280 + 20 = 1300, which matches entry1300.
		messages.put(new Long(0x00000514), ErrorMessages.entry1300);
		messages.put(new Long(0x00000515), ErrorMessages.entry1301);
		messages.put(new Long(0x00000516), ErrorMessages.entry1302);
		messages.put(new Long(0x00000517), ErrorMessages.entry1303);
		// The names switch to stringConstantNNNN here, still using the decimal of the key: 0x518 =
		// 1304.
		messages.put(new Long(0x00000518), ErrorMessages.stringConstant1304);
		messages.put(new Long(0x00000519), ErrorMessages.stringConstant1305);
		messages.put(new Long(0x0000051A), ErrorMessages.stringConstant1306);
		messages.put(new Long(0x0000051B), ErrorMessages.stringConstant1307);
		messages.put(new Long(0x0000051C), ErrorMessages.stringConstant1308);
		messages.put(new Long(0x0000051D), ErrorMessages.stringConstant1309);
		messages.put(new Long(0x0000051E), ErrorMessages.stringConstant1310);
		messages.put(new Long(0x0000051F), ErrorMessages.stringConstant1311);
		messages.put(new Long(0x00000520), ErrorMessages.stringConstant1312);
		messages.put(new Long(0x00000521), ErrorMessages.stringConstant1313);
		messages.put(new Long(0x00000522), ErrorMessages.stringConstant1314);
		messages.put(new Long(0x00000523), ErrorMessages.stringConstant1315);
		messages.put(new Long(0x00000524), ErrorMessages.stringConstant1316);
		messages.put(new Long(0x00000525), ErrorMessages.stringConstant1317);
		messages.put(new Long(0x00000526), ErrorMessages.stringConstant1318);
		messages.put(new Long(0x00000527), ErrorMessages.stringConstant1319);
		messages.put(new Long(0x00000528), ErrorMessages.stringConstant1320);
		messages.put(new Long(0x00000529), ErrorMessages.stringConstant1321);
		messages.put(new Long(0x0000052A), ErrorMessages.stringConstant1322);
		messages.put(new Long(0x0000052B), ErrorMessages.stringConstant1323);
		messages.put(new Long(0x0000052C), ErrorMessages.stringConstant1324);
		messages.put(new Long(0x0000052D), ErrorMessages.stringConstant1325);
		messages.put(new Long(0x0000052E), ErrorMessages.stringConstant1326);
		messages.put(new Long(0x0000052F), ErrorMessages.stringConstant1327);
		messages.put(new Long(0x00000530), ErrorMessages.stringConstant1328);
		messages.put(new Long(0x00000531), ErrorMessages.stringConstant1329);
		messages.put(new Long(0x00000532), ErrorMessages.stringConstant1330);
		messages.put(new Long(0x00000533), ErrorMessages.stringConstant1331);
		messages.put(new Long(0x00000534), ErrorMessages.stringConstant1332);
		messages.put(new Long(0x00000535), ErrorMessages.stringConstant1333);
		messages.put(new Long(0x00000536), ErrorMessages.stringConstant1334);
		messages.put(new Long(0x00000537), ErrorMessages.stringConstant1335);
		messages.put(new Long(0x00000538), ErrorMessages.stringConstant1336);
		messages.put(new Long(0x00000539), ErrorMessages.stringConstant1337);
		messages.put(new Long(0x0000053A), ErrorMessages.stringConstant1338);
		// 0x53B (1339) is not put; codes between 0x53A and 0x53C with no entry give a null lookup,
		// which the code-only constructors turn into an empty description.
		messages.put(new Long(0x0000053C), ErrorMessages.stringConstant1340);
		messages.put(new Long(0x0000053D), ErrorMessages.stringConstant1341);
		messages.put(new Long(0x0000053E), ErrorMessages.stringConstant1342);
		messages.put(new Long(0x0000053F), ErrorMessages.stringConstant1343);
		messages.put(new Long(0x00000540), ErrorMessages.stringConstant1344);
		messages.put(new Long(0x00000541), ErrorMessages.stringConstant1345);
		messages.put(new Long(0x00000542), ErrorMessages.stringConstant1346);
		messages.put(new Long(0x00000543), ErrorMessages.stringConstant1347);
		messages.put(new Long(0x00000544), ErrorMessages.stringConstant1348);
		messages.put(new Long(0x00000545), ErrorMessages.stringConstant1349);
		messages.put(new Long(0x00000546), ErrorMessages.stringConstant1350);
		messages.put(new Long(0x00000547), ErrorMessages.stringConstant1351);
		messages.put(new Long(0x00000548), ErrorMessages.stringConstant1352);
		messages.put(new Long(0x00000549), ErrorMessages.stringConstant1353);
		messages.put(new Long(0x0000054A), ErrorMessages.stringConstant1354);
		messages.put(new Long(0x0000054B), ErrorMessages.stringConstant1355);
		// The names switch to textNNNN here: 0x54C = 1280 + 76 = 1356.
		messages.put(new Long(0x0000054C), ErrorMessages.text1356);
		messages.put(new Long(0x0000054D), ErrorMessages.text1357);
		messages.put(new Long(0x0000054E), ErrorMessages.text1358);
		messages.put(new Long(0x0000054F), ErrorMessages.text1359);
		messages.put(new Long(0x00000550), ErrorMessages.text1360);
		messages.put(new Long(0x00000551), ErrorMessages.text1361);
		messages.put(new Long(0x00000552), ErrorMessages.text1362);
		messages.put(new Long(0x00000553), ErrorMessages.text1363);
		messages.put(new Long(0x00000554), ErrorMessages.text1364);
		messages.put(new Long(0x00000555), ErrorMessages.text1365);
		messages.put(new Long(0x00000556), ErrorMessages.text1366);
		messages.put(new Long(0x00000557), ErrorMessages.text1367);
		messages.put(new Long(0x00000558), ErrorMessages.text1368);
		messages.put(new Long(0x00000559), ErrorMessages.text1369);
		messages.put(new Long(0x0000055A), ErrorMessages.text1370);
		messages.put(new Long(0x0000055B), ErrorMessages.text1371);
		messages.put(new Long(0x0000055C), ErrorMessages.text1372);
		messages.put(new Long(0x0000055D), ErrorMessages.text1373);
		messages.put(new Long(0x0000055E), ErrorMessages.text1374);
		messages.put(new Long(0x0000055F), ErrorMessages.text1375);
		messages.put(new Long(0x00000560), ErrorMessages.text1376);
		messages.put(new Long(0x00000561), ErrorMessages.text1377);
		messages.put(new Long(0x00000562), ErrorMessages.text1378);
		messages.put(new Long(0x00000563), ErrorMessages.text1379);
		messages.put(new Long(0x00000564), ErrorMessages.text1380);
		messages.put(new Long(0x00000565), ErrorMessages.text1381);
		messages.put(new Long(0x00000566), ErrorMessages.text1382);
		messages.put(new Long(0x00000567), ErrorMessages.text1383);
		messages.put(new Long(0x00000568), ErrorMessages.text1384);
		messages.put(new Long(0x00000569), ErrorMessages.text1385);
		messages.put(new Long(0x0000056A), ErrorMessages.text1386);
		messages.put(new Long(0x0000056B), ErrorMessages.text1387);
		messages.put(new Long(0x0000056C), ErrorMessages.text1388);
		messages.put(new Long(0x0000056D), ErrorMessages.text1389);
		messages.put(new Long(0x0000056E), ErrorMessages.text1390);
		messages.put(new Long(0x0000056F), ErrorMessages.text1391);
		messages.put(new Long(0x00000570), ErrorMessages.text1392);
		messages.put(new Long(0x00000571), ErrorMessages.text1393);
		messages.put(new Long(0x00000572), ErrorMessages.text1394);
		messages.put(new Long(0x00000573), ErrorMessages.text1395);
		// 0x5B3 = 1280 + 179 = 1459, which matches text1459.
		messages.put(new Long(0x000005B3), ErrorMessages.text1459);
		messages.put(new Long(0x000005B4), ErrorMessages.text1460);
		// 0x6A4 = 1536 + 164 = 1700, which matches text1700.
		messages.put(new Long(0x000006A4), ErrorMessages.text1700);
		messages.put(new Long(0x000006A5), ErrorMessages.text1701);
		messages.put(new Long(0x000006A6), ErrorMessages.text1702);
		messages.put(new Long(0x000006A7), ErrorMessages.text1703);
		messages.put(new Long(0x000006A8), ErrorMessages.text1704);
		messages.put(new Long(0x000006A9), ErrorMessages.text1705);
		messages.put(new Long(0x000006AA), ErrorMessages.text1706);
		messages.put(new Long(0x000006AB), ErrorMessages.text1707);
		messages.put(new Long(0x000006AC), ErrorMessages.text1708);
		messages.put(new Long(0x000006AD), ErrorMessages.text1709);
		// The names switch to errorMessageNNNN here: 0x6AE = 1536 + 174 = 1710.
		messages.put(new Long(0x000006AE), ErrorMessages.errorMessage1710);
		messages.put(new Long(0x000006AF), ErrorMessages.errorMessage1711);
		messages.put(new Long(0x000006B0), ErrorMessages.errorMessage1712);
		messages.put(new Long(0x000006B1), ErrorMessages.errorMessage1713);
		messages.put(new Long(0x000006B2), ErrorMessages.errorMessage1714);
		messages.put(new Long(0x000006B3), ErrorMessages.errorMessage1715);
		messages.put(new Long(0x000006B4), ErrorMessages.errorMessage1716);
		messages.put(new Long(0x000006B5), ErrorMessages.errorMessage1717);
		messages.put(new Long(0x000006B6), ErrorMessages.errorMessage1718);
		messages.put(new Long(0x000006B7), ErrorMessages.errorMessage1719);
		messages.put(new Long(0x000006B8), ErrorMessages.errorMessage1720);
		messages.put(new Long(0x000006B9), ErrorMessages.errorMessage1721);
		messages.put(new Long(0x000006BA), ErrorMessages.errorMessage1722);
		messages.put(new Long(0x000006BB), ErrorMessages.errorMessage1723);
		messages.put(new Long(0x000006BC), ErrorMessages.errorMessage1724);
		messages.put(new Long(0x000006BD), ErrorMessages.errorMessage1725);
		messages.put(new Long(0x000006BE), ErrorMessages.errorMessage1726);
		messages.put(new Long(0x000006BF), ErrorMessages.errorMessage1727);
		messages.put(new Long(0x000006C0), ErrorMessages.errorMessage1728);
		// 0x6C1 and 0x6C3 are skipped in this run, as is 0x6CA a few lines below.
		messages.put(new Long(0x000006C2), ErrorMessages.errorMessage1730);
		messages.put(new Long(0x000006C4), ErrorMessages.errorMessage1732);
		messages.put(new Long(0x000006C5), ErrorMessages.errorMessage1733);
		messages.put(new Long(0x000006C6), ErrorMessages.errorMessage1734);
		messages.put(new Long(0x000006C7), ErrorMessages.errorMessage1735);
		messages.put(new Long(0x000006C8), ErrorMessages.errorMessage1736);
		messages.put(new Long(0x000006C9), ErrorMessages.errorMessage1737);
		messages.put(new Long(0x000006CB), ErrorMessages.errorMessage1739);
		messages.put(new Long(0x000006CC), ErrorMessages.errorMessage1740);
		messages.put(new Long(0x000006CD), ErrorMessages.errorMessage1741);
		messages.put(new Long(0x000006CE), ErrorMessages.errorMessage1742);
		messages.put(new Long(0x000006CF), ErrorMessages.errorMessage1743);
		messages.put(new Long(0x000006D0), ErrorMessages.errorMessage1744);
		// The key comes from the errorCode1745 constant rather than a literal, so changing that
		// constant changes which code this message is stored under.
		messages.put(new Long(errorCode1745), ErrorMessages.errorMessage1745);
		messages.put(new Long(0x000006D2), ErrorMessages.errorMessage1746);
		messages.put(new Long(0x000006D3), ErrorMessages.errorMessage1747);
		messages.put(new Long(0x000006D4), ErrorMessages.errorMessage1748);
		messages.put(new Long(0x000006D5), ErrorMessages.errorMessage1749);
		messages.put(new Long(0x000006D6), ErrorMessages.errorMessage1750);
		messages.put(new Long(0x000006D7), ErrorMessages.errorMessage1751);
		messages.put(new Long(0x000006D8), ErrorMessages.errorMessage1752);
		messages.put(new Long(0x000006D9), ErrorMessages.errorMessage1753);
		messages.put(new Long(0x000006DA), ErrorMessages.errorMessage1753); // Dupe
		messages.put(new Long(0x000006DB), ErrorMessages.errorMessage1755);
		messages.put(new Long(0x000006DC), ErrorMessages.errorMessage1756);
		messages.put(new Long(0x000006DD), ErrorMessages.errorMessage1757);
		messages.put(new Long(0x000006DE), ErrorMessages.errorMessage1758);
		messages.put(new Long(0x000006DF), ErrorMessages.errorMessage1759);
		messages.put(new Long(0x000006E0), ErrorMessages.errorMessage1760);
		messages.put(new Long(0x000006E1), ErrorMessages.errorMessage1761);
		messages.put(new Long(0x000006E2), ErrorMessages.errorMessage1762);
		messages.put(new Long(0x000006E3), ErrorMessages.errorMessage1763);
		messages.put(new Long(0x000006E4), ErrorMessages.errorMessage1764);
		messages.put(new Long(0x000006E5), ErrorMessages.errorMessage1765);
		// Like the put at 291, this key follows the errorCode1766 constant.
		messages.put(new Long(errorCode1766), ErrorMessages.errorMessage1766);
		messages.put(new Long(0x000006E7), ErrorMessages.errorMessage1767);
		messages.put(new Long(0x000006E8), ErrorMessages.errorMessage1768);
		messages.put(new Long(0x000006E9), ErrorMessages.errorMessage1769);
		messages.put(new Long(0x000006EA), ErrorMessages.errorMessage1770);
		messages.put(new Long(0x000006EB), ErrorMessages.errorMessage1771);
		messages.put(new Long(0x000006EC), ErrorMessages.errorMessage1772);
		messages.put(new Long(0x000006ED), ErrorMessages.errorMessage1773);
		messages.put(new Long(0x000006EE), ErrorMessages.errorMessage1774);
		messages.put(new Long(0x000006EF), ErrorMessages.errorMessage1775);
		// 0x6F0 (1776) has no entry; 0x6F1 = 1536 + 241 = 1777.
		messages.put(new Long(0x000006F1), ErrorMessages.errorMessage1777);
		messages.put(new Long(0x000006F2), ErrorMessages.errorMessage1778);
		messages.put(new Long(0x000006F3), ErrorMessages.errorMessage1779);
		messages.put(new Long(0x000006F4), ErrorMessages.errorMessage1780);
		messages.put(new Long(0x000006F5), ErrorMessages.errorMessage1781);
		messages.put(new Long(0x000006F6), ErrorMessages.errorMessage1782);
		messages.put(new Long(0x000006F7), ErrorMessages.errorMessage1783);
		messages.put(new Long(0x000006F8), ErrorMessages.errorMessage1784);
		messages.put(new Long(0x000006F9), ErrorMessages.errorMessage1785);
		messages.put(new Long(0x000006FA), ErrorMessages.errorMessage1786);
		messages.put(new Long(0x000006FB), ErrorMessages.errorMessage1787);
		// The names switch to messageNNNN here: 0x6FC = 1536 + 252 = 1788.
		messages.put(new Long(0x000006FC), ErrorMessages.message1788);
		messages.put(new Long(0x000006FD), ErrorMessages.message1789);
		messages.put(new Long(0x000006FE), ErrorMessages.message1790);
		messages.put(new Long(0x000006FF), ErrorMessages.message1791);
		messages.put(new Long(0x00000700), ErrorMessages.message1792);
		messages.put(new Long(0x00000701), ErrorMessages.message1793);
		messages.put(new Long(0x00000702), ErrorMessages.message1794);
		messages.put(new Long(0x00000703), ErrorMessages.message1795);
		messages.put(new Long(0x00000704), ErrorMessages.message1796);
		messages.put(new Long(0x00000705), ErrorMessages.message1797);
		messages.put(new Long(0x00000706), ErrorMessages.message1798);
		messages.put(new Long(0x00000707), ErrorMessages.message1799);
		messages.put(new Long(0x00000708), ErrorMessages.message1800);
		messages.put(new Long(0x00000709), ErrorMessages.message1801);
		messages.put(new Long(0x0000070A), ErrorMessages.message1802);
		messages.put(new Long(0x0000070B), ErrorMessages.message1803);
		messages.put(new Long(0x0000070C), ErrorMessages.message1804);
		messages.put(new Long(0x0000070D), ErrorMessages.message1805);
		messages.put(new Long(0x0000070E), ErrorMessages.message1806);
		messages.put(new Long(0x0000070F), ErrorMessages.message1807);
		messages.put(new Long(0x00000710), ErrorMessages.message1808);
		messages.put(new Long(0x00000711), ErrorMessages.message1809);
		messages.put(new Long(0x00000712), ErrorMessages.message1810);
		messages.put(new Long(0x00000713), ErrorMessages.message1811);
		messages.put(new Long(0x00000714), ErrorMessages.message1812);
		messages.put(new Long(0x00000715), ErrorMessages.message1813);
		messages.put(new Long(0x00000716), ErrorMessages.message1814);
		messages.put(new Long(0x00000717), ErrorMessages.message1815);
		messages.put(new Long(0x00000718), ErrorMessages.message1816);
		messages.put(new Long(0x00000719), ErrorMessages.message1817);
		messages.put(new Long(0x0000071A), ErrorMessages.message1818);
		messages.put(new Long(0x0000071B), ErrorMessages.message1819);
		messages.put(new Long(0x0000071C), ErrorMessages.message1820);
		messages.put(new Long(0x0000071D), ErrorMessages.message1821);
		messages.put(new Long(0x0000071E), ErrorMessages.message1822);
		messages.put(new Long(0x0000071F), ErrorMessages.message1823);
		messages.put(new Long(0x00000720), ErrorMessages.message1824);
		messages.put(new Long(0x00000721), ErrorMessages.message1825);
		messages.put(new Long(0x00000722), ErrorMessages.message1826);
		messages.put(new Long(0x00000723), ErrorMessages.message1827);
		messages.put(new Long(0x00000724), ErrorMessages.message1828);
		messages.put(new Long(0x00000725), ErrorMessages.message1829);
		messages.put(new Long(0x00000726), ErrorMessages.message1830);
		messages.put(new Long(0x00000727), ErrorMessages.message1831);
		messages.put(new Long(0x00000728), ErrorMessages.message1832);
		// 0x76A = 1792 + 106 = 1898. Codes 0x729 through 0x769 have no entry.
		messages.put(new Long(0x0000076A), ErrorMessages.message1898);
		messages.put(new Long(0x0000076B), ErrorMessages.message1899);
		messages.put(new Long(0x0000076C), ErrorMessages.message1900);
		messages.put(new Long(0x0000076D), ErrorMessages.message1901);
		messages.put(new Long(0x0000076E), ErrorMessages.message1902);
		messages.put(new Long(0x0000076F), ErrorMessages.message1903);
		messages.put(new Long(0x00000770), ErrorMessages.message1904);
		messages.put(new Long(0x00000771), ErrorMessages.message1905);
		messages.put(new Long(0x00000772), ErrorMessages.message1906);
		messages.put(new Long(0x00000773), ErrorMessages.message1907);
		messages.put(new Long(0x00000774), ErrorMessages.message1908);
		messages.put(new Long(0x00000775), ErrorMessages.message1909);
		messages.put(new Long(0x00000776), ErrorMessages.message1910);
		messages.put(new Long(0x00000777), ErrorMessages.message1911);
		messages.put(new Long(0x00000778), ErrorMessages.message1912);
		messages.put(new Long(0x00000779), ErrorMessages.message1913);
		// 0x17E6 = 4096 + 1792 + 224 + 6 = 6118, which matches message6118.
		messages.put(new Long(0x000017E6), ErrorMessages.message6118);
		// From here on, most keys have the top bit set and therefore carry the L suffix, for the
		// reason given at the constant declarations. These first few use descriptively named
		// constants instead of numbered ones.
		messages.put(new Long(0x8000FFFFL), ErrorMessages.hresultUnexpected);
		messages.put(new Long(0x80004001L), ErrorMessages.hresultNotImplemented);
		messages.put(new Long(0x8007000EL), ErrorMessages.hresultOutOfMemory);
		messages.put(new Long(0x80070057L), ErrorMessages.hresultInvalidArg);
		messages.put(new Long(0x80004002L), ErrorMessages.hresultNoInterface);
		// The names from here on spell the hex key itself, _0X followed by the digits and an L, so
		// a name can be checked against its key by eye.
		messages.put(new Long(0x80004003L), ErrorMessages._0X80004003L);
		messages.put(new Long(0x80070006L), ErrorMessages._0X80070006L);
		messages.put(new Long(0x80004004L), ErrorMessages._0X80004004L);
		messages.put(new Long(0x80004005L), ErrorMessages._0X80004005L);
		messages.put(new Long(0x80070005L), ErrorMessages._0X80070005L);
		messages.put(new Long(0x80000001L), ErrorMessages._0X80000001L);
		messages.put(new Long(0x80000002L), ErrorMessages._0X80000002L);
		messages.put(new Long(0x80000003L), ErrorMessages._0X80000003L);
		messages.put(new Long(0x80000004L), ErrorMessages._0X80000004L);
		messages.put(new Long(0x80000005L), ErrorMessages._0X80000005L);
		messages.put(new Long(0x80000006L), ErrorMessages._0X80000006L);
		messages.put(new Long(0x80000007L), ErrorMessages._0X80000007L);
		messages.put(new Long(0x80000008L), ErrorMessages._0X80000008L);
		messages.put(new Long(0x80000009L), ErrorMessages._0X80000009L);
		messages.put(new Long(0x8000000AL), ErrorMessages._0X8000000AL);
		messages.put(new Long(0x80004006L), ErrorMessages._0X80004006L);
		messages.put(new Long(0x80004007L), ErrorMessages._0X80004007L);
		messages.put(new Long(0x80004008L), ErrorMessages._0X80004008L);
		messages.put(new Long(0x80004009L), ErrorMessages._0X80004009L);
		messages.put(new Long(0x8000400AL), ErrorMessages._0X8000400AL);
		messages.put(new Long(0x8000400BL), ErrorMessages._0X8000400BL);
		messages.put(new Long(0x8000400CL), ErrorMessages._0X8000400CL);
		messages.put(new Long(0x8000400DL), ErrorMessages._0X8000400DL);
		messages.put(new Long(0x8000400EL), ErrorMessages._0X8000400EL);
		messages.put(new Long(0x8000400FL), ErrorMessages._0X8000400FL);
		messages.put(new Long(0x80004010L), ErrorMessages._0X80004010L);
		messages.put(new Long(0x80004011L), ErrorMessages._0X80004011L);
		messages.put(new Long(0x80004012L), ErrorMessages._0X80004012L);
		messages.put(new Long(0x80004013L), ErrorMessages._0X80004013L);
		messages.put(new Long(0x80004014L), ErrorMessages._0X80004014L);
		messages.put(new Long(0x80004015L), ErrorMessages._0X80004015L);
		messages.put(new Long(0x80004016L), ErrorMessages._0X80004016L);
		messages.put(new Long(0x80004017L), ErrorMessages._0X80004017L);
		messages.put(new Long(0x80004018L), ErrorMessages._0X80004018L);
		messages.put(new Long(0x80004019L), ErrorMessages._0X80004019L);
		messages.put(new Long(0x8000401AL), ErrorMessages._0X8000401AL);
		messages.put(new Long(0x8000401BL), ErrorMessages._0X8000401BL);
		messages.put(new Long(0x8000401CL), ErrorMessages._0X8000401CL);
		messages.put(new Long(0x8000401DL), ErrorMessages._0X8000401DL);
		messages.put(new Long(0x8000401EL), ErrorMessages._0X8000401EL);
		messages.put(new Long(0x8000401FL), ErrorMessages._0X8000401FL);
		messages.put(new Long(0x80004020L), ErrorMessages._0X80004020L);
		messages.put(new Long(0x80004021L), ErrorMessages._0X80004021L);
		// Keys in this run step by one from 0x80040000 up to 0x80040012, then jump to 0x80040064.
		messages.put(new Long(0x80040000L), ErrorMessages._0X80040000L);
		messages.put(new Long(0x80040001L), ErrorMessages._0X80040001L);
		messages.put(new Long(0x80040002L), ErrorMessages._0X80040002L);
		messages.put(new Long(0x80040003L), ErrorMessages._0X80040003L);
		messages.put(new Long(0x80040004L), ErrorMessages._0X80040004L);
		messages.put(new Long(0x80040005L), ErrorMessages._0X80040005L);
		messages.put(new Long(0x80040006L), ErrorMessages._0X80040006L);
		messages.put(new Long(0x80040007L), ErrorMessages._0X80040007L);
		messages.put(new Long(0x80040008L), ErrorMessages._0X80040008L);
		messages.put(new Long(0x80040009L), ErrorMessages._0X80040009L);
		messages.put(new Long(0x8004000AL), ErrorMessages._0X8004000AL);
		messages.put(new Long(0x8004000BL), ErrorMessages._0X8004000BL);
		messages.put(new Long(0x8004000CL), ErrorMessages._0X8004000CL);
		messages.put(new Long(0x8004000DL), ErrorMessages._0X8004000DL);
		messages.put(new Long(0x8004000EL), ErrorMessages._0X8004000EL);
		messages.put(new Long(0x8004000FL), ErrorMessages._0X8004000FL);
		messages.put(new Long(0x80040010L), ErrorMessages._0X80040010L);
		messages.put(new Long(0x80040011L), ErrorMessages._0X80040011L);
		messages.put(new Long(0x80040012L), ErrorMessages._0X80040012L);
		messages.put(new Long(0x80040064L), ErrorMessages._0X80040064L);
		messages.put(new Long(0x80040065L), ErrorMessages._0X80040065L);
		messages.put(new Long(0x80040066L), ErrorMessages._0X80040066L);
		messages.put(new Long(0x80040067L), ErrorMessages._0X80040067L);
		messages.put(new Long(0x80040068L), ErrorMessages._0X80040068L);
		messages.put(new Long(0x80040069L), ErrorMessages._0X80040069L);
		messages.put(new Long(0x8004006AL), ErrorMessages._0X8004006AL);
		messages.put(new Long(0x8004006BL), ErrorMessages._0X8004006BL);
		messages.put(new Long(0x8004006CL), ErrorMessages._0X8004006CL);
		messages.put(new Long(0x8004006DL), ErrorMessages._0X8004006DL);
		messages.put(new Long(0x80040110L), ErrorMessages._0X80040110L);
		messages.put(new Long(0x80040111L), ErrorMessages._0X80040111L);
		messages.put(new Long(0x80040140L), ErrorMessages._0X80040140L);
		messages.put(new Long(0x80040150L), ErrorMessages._0X80040150L);
		messages.put(new Long(0x80040151L), ErrorMessages._0X80040151L);
		messages.put(new Long(0x80040152L), ErrorMessages._0X80040152L);
		messages.put(new Long(0x80040153L), ErrorMessages._0X80040153L);
		messages.put(new Long(0x80040154L), ErrorMessages._0X80040154L);
		messages.put(new Long(0x80040155L), ErrorMessages._0X80040155L);
		messages.put(new Long(0x80040170L), ErrorMessages._0X80040170L);
		messages.put(new Long(0x80040180L), ErrorMessages._0X80040180L);
		messages.put(new Long(0x80040181L), ErrorMessages._0X80040181L);
		messages.put(new Long(0x800401A0L), ErrorMessages._0X800401A0L);
		messages.put(new Long(0x800401A1L), ErrorMessages._0X800401A1L);
		messages.put(new Long(0x800401C0L), ErrorMessages._0X800401C0L);
		messages.put(new Long(0x800401C1L), ErrorMessages._0X800401C1L);
		messages.put(new Long(0x800401C2L), ErrorMessages._0X800401C2L);
		messages.put(new Long(0x800401C3L), ErrorMessages._0X800401C3L);
		messages.put(new Long(0x800401C4L), ErrorMessages._0X800401C4L);
		messages.put(new Long(0x800401C5L), ErrorMessages._0X800401C5L);
		messages.put(new Long(0x800401D0L), ErrorMessages._0X800401D0L);
		messages.put(new Long(0x800401D1L), ErrorMessages._0X800401D1L);
		messages.put(new Long(0x800401D2L), ErrorMessages._0X800401D2L);
		messages.put(new Long(0x800401D3L), ErrorMessages._0X800401D3L);
		messages.put(new Long(0x800401D4L), ErrorMessages._0X800401D4L);
		messages.put(new Long(0x800401E0L), ErrorMessages._0X800401E0L);
		messages.put(new Long(0x800401E1L), ErrorMessages._0X800401E1L);
		messages.put(new Long(0x800401E2L), ErrorMessages._0X800401E2L);
		messages.put(new Long(0x800401E3L), ErrorMessages._0X800401E3L);
		messages.put(new Long(0x800401E4L), ErrorMessages._0X800401E4L);
		messages.put(new Long(0x800401E5L), ErrorMessages._0X800401E5L);
		messages.put(new Long(0x800401E6L), ErrorMessages._0X800401E6L);
		messages.put(new Long(0x800401E7L), ErrorMessages._0X800401E7L);
		messages.put(new Long(0x800401E8L), ErrorMessages._0X800401E8L);
		messages.put(new Long(0x800401E9L), ErrorMessages._0X800401E9L);
		messages.put(new Long(0x800401EAL), ErrorMessages._0X800401EAL);
		messages.put(new Long(0x800401EBL), ErrorMessages._0X800401EBL);
		messages.put(new Long(0x800401ECL), ErrorMessages._0X800401ECL);
		messages.put(new Long(0x800401EDL), ErrorMessages._0X800401EDL);
		messages.put(new Long(0x800401EEL), ErrorMessages._0X800401EEL);
		messages.put(new Long(0x800401EFL), ErrorMessages._0X800401EFL);
		messages.put(new Long(0x800401F0L), ErrorMessages._0X800401F0L);
		messages.put(new Long(0x800401F1L), ErrorMessages._0X800401F1L);
		messages.put(new Long(0x800401F2L), ErrorMessages._0X800401F2L);
		messages.put(new Long(0x800401F3L), ErrorMessages._0X800401F3L);
		messages.put(new Long(0x800401F4L), ErrorMessages._0X800401F4L);
		messages.put(new Long(0x800401F5L), ErrorMessages._0X800401F5L);
		messages.put(new Long(0x800401F6L), ErrorMessages._0X800401F6L);
		messages.put(new Long(0x800401F7L), ErrorMessages._0X800401F7L);
		messages.put(new Long(0x800401F8L), ErrorMessages._0X800401F8L);
		messages.put(new Long(0x800401F9L), ErrorMessages._0X800401F9L);
		messages.put(new Long(0x800401FAL), ErrorMessages._0X800401FAL);
		messages.put(new Long(0x800401FBL), ErrorMessages._0X800401FBL);
		messages.put(new Long(0x800401FCL), ErrorMessages._0X800401FCL);
		messages.put(new Long(0x800401FDL), ErrorMessages._0X800401FDL);
		messages.put(new Long(0x800401FEL), ErrorMessages._0X800401FEL);
		messages.put(new Long(0x800401FFL), ErrorMessages._0X800401FFL);
		// These keys have the top bit clear. The int literals stay positive when widened, so they
		// need no L suffix, even though their constant names end in L.
		messages.put(new Long(0x00040000), ErrorMessages._0X00040000L);
		messages.put(new Long(0x00040001), ErrorMessages._0X00040001L);
		messages.put(new Long(0x00040002), ErrorMessages._0X00040002L);
		messages.put(new Long(0x00040100), ErrorMessages._0X00040100L);
		messages.put(new Long(0x00040101), ErrorMessages._0X00040101L);
		messages.put(new Long(0x00040102), ErrorMessages._0X00040102L);
		messages.put(new Long(0x00040130), ErrorMessages._0X00040130L);
		messages.put(new Long(0x00040140), ErrorMessages._0X00040140L);
		messages.put(new Long(0x00040170), ErrorMessages._0X00040170L);
		messages.put(new Long(0x00040171), ErrorMessages._0X00040171L);
		messages.put(new Long(0x00040172), ErrorMessages._0X00040172L);
		messages.put(new Long(0x00040180), ErrorMessages._0X00040180L);
		messages.put(new Long(0x00040181), ErrorMessages._0X00040181L);
		messages.put(new Long(0x00040182), ErrorMessages._0X00040182L);
		messages.put(new Long(0x000401A0), ErrorMessages._0X000401A0L);
		messages.put(new Long(0x000401C0), ErrorMessages._0X000401C0L);
		messages.put(new Long(0x000401E2), ErrorMessages._0X000401E2L);
		messages.put(new Long(0x000401E4), ErrorMessages._0X000401E4L);
		messages.put(new Long(0x000401E5), ErrorMessages._0X000401E5L);
		messages.put(new Long(0x000401E6), ErrorMessages._0X000401E6L);
		messages.put(new Long(0x000401E7), ErrorMessages._0X000401E7L);
		// Note that 0x80080010 and 0x80080011 follow 0x80080009 directly. The hex digits skip
		// 0x8008000A through 0x8008000F, so codes in that gap return null from the table.
		messages.put(new Long(0x80080001L), ErrorMessages._0X80080001L);
		messages.put(new Long(0x80080002L), ErrorMessages._0X80080002L);
		messages.put(new Long(0x80080003L), ErrorMessages._0X80080003L);
		messages.put(new Long(0x80080004L), ErrorMessages._0X80080004L);
		messages.put(new Long(0x80080005L), ErrorMessages._0X80080005L);
		messages.put(new Long(0x80080006L), ErrorMessages._0X80080006L);
		messages.put(new Long(0x80080007L), ErrorMessages._0X80080007L);
		messages.put(new Long(0x80080008L), ErrorMessages._0X80080008L);
		messages.put(new Long(0x80080009L), ErrorMessages._0X80080009L);
		messages.put(new Long(0x80080010L), ErrorMessages._0X80080010L);
		messages.put(new Long(0x80080011L), ErrorMessages._0X80080011L);
		// This key is written without L and has the top bit clear, so it is 0x00080012, not
		// 0x80080012. It sits beside the 0x8008 keys but differs from them.
		messages.put(new Long(0x00080012), ErrorMessages._0X00080012L);
		messages.put(new Long(0x80020001L), ErrorMessages._0X80020001L);
		messages.put(new Long(0x80020003L), ErrorMessages._0X80020003L);
		messages.put(new Long(0x80020004L), ErrorMessages._0X80020004L);
		messages.put(new Long(0x80020005L), ErrorMessages._0X80020005L);
		messages.put(new Long(0x80020006L), ErrorMessages._0X80020006L);
		messages.put(new Long(0x80020007L), ErrorMessages._0X80020007L);
		messages.put(new Long(0x80020008L), ErrorMessages._0X80020008L);
		messages.put(new Long(0x80020009L), ErrorMessages._0X80020009L);
		messages.put(new Long(0x8002000AL), ErrorMessages._0X8002000AL);
		messages.put(new Long(0x8002000BL), ErrorMessages._0X8002000BL);
		messages.put(new Long(0x8002000CL), ErrorMessages._0X8002000CL);
		messages.put(new Long(0x8002000DL), ErrorMessages._0X8002000DL);
		messages.put(new Long(0x8002000EL), ErrorMessages._0X8002000EL);
		messages.put(new Long(0x8002000FL), ErrorMessages._0X8002000FL);
		messages.put(new Long(0x80020010L), ErrorMessages._0X80020010L);
		messages.put(new Long(0x80020011L), ErrorMessages._0X80020011L);
		// Keys in this run are sparse; only the listed codes resolve, and any other 0x8002xxxx
		// code yields a null lookup.
		messages.put(new Long(0x80028016L), ErrorMessages._0X80028016L);
		messages.put(new Long(0x80028018L), ErrorMessages._0X80028018L);
		messages.put(new Long(0x80028019L), ErrorMessages._0X80028019L);
		messages.put(new Long(0x8002801CL), ErrorMessages._0X8002801CL);
		messages.put(new Long(0x8002801DL), ErrorMessages._0X8002801DL);
		messages.put(new Long(0x80028027L), ErrorMessages._0X80028027L);
		messages.put(new Long(0x80028028L), ErrorMessages._0X80028028L);
		messages.put(new Long(0x80028029L), ErrorMessages._0X80028029L);
		messages.put(new Long(0x8002802AL), ErrorMessages._0X8002802AL);
		messages.put(new Long(0x8002802BL), ErrorMessages._0X8002802BL);
		messages.put(new Long(0x8002802CL), ErrorMessages._0X8002802CL);
		messages.put(new Long(0x8002802DL), ErrorMessages._0X8002802DL);
		messages.put(new Long(0x8002802EL), ErrorMessages._0X8002802EL);
		messages.put(new Long(0x8002802FL), ErrorMessages._0X8002802FL);
		messages.put(new Long(0x800288BDL), ErrorMessages._0X800288BDL);
		messages.put(new Long(0x800288C5L), ErrorMessages._0X800288C5L);
		messages.put(new Long(0x800288C6L), ErrorMessages._0X800288C6L);
		messages.put(new Long(0x800288CFL), ErrorMessages._0X800288CFL);
		messages.put(new Long(0x80028CA0L), ErrorMessages._0X80028CA0L);
		messages.put(new Long(0x80028CA1L), ErrorMessages._0X80028CA1L);
		messages.put(new Long(0x80028CA2L), ErrorMessages._0X80028CA2L);
		messages.put(new Long(0x80028CA3L), ErrorMessages._0X80028CA3L);
		messages.put(new Long(0x80029C4AL), ErrorMessages._0X80029C4AL);
		messages.put(new Long(0x80029C83L), ErrorMessages._0X80029C83L);
		messages.put(new Long(0x80029C84L), ErrorMessages._0X80029C84L);
		// This literal equals the errorCode80010001 constant but is written out separately here.
		messages.put(new Long(0x80010001L), ErrorMessages._0X80010001L);
		messages.put(new Long(0x80010002L), ErrorMessages._0X80010002L);
		messages.put(new Long(0x80010003L), ErrorMessages._0X80010003L);
		messages.put(new Long(0x80010004L), ErrorMessages._0X80010004L);
		messages.put(new Long(0x80010005L), ErrorMessages._0X80010005L);
		messages.put(new Long(0x80010006L), ErrorMessages._0X80010006L);
		messages.put(new Long(0x80010007L), ErrorMessages._0X80010007L);
		messages.put(new Long(0x80010008L), ErrorMessages._0X80010008L);
		messages.put(new Long(0x80010009L), ErrorMessages._0X80010009L);
		messages.put(new Long(0x8001000AL), ErrorMessages._0X8001000AL);
		messages.put(new Long(0x8001000BL), ErrorMessages._0X8001000BL);
		messages.put(new Long(0x8001000CL), ErrorMessages._0X8001000CL);
		messages.put(new Long(0x8001000DL), ErrorMessages._0X8001000DL);
		messages.put(new Long(0x8001000EL), ErrorMessages._0X8001000EL);
		messages.put(new Long(0x8001000FL), ErrorMessages._0X8001000FL);
		messages.put(new Long(0x80010010L), ErrorMessages._0X80010010L);
		messages.put(new Long(0x80010011L), ErrorMessages._0X80010011L);
		messages.put(new Long(0x80010012L), ErrorMessages._0X80010012L);
		messages.put(new Long(0x80010100L), ErrorMessages._0X80010100L);
		messages.put(new Long(0x80010101L), ErrorMessages._0X80010101L);
		messages.put(new Long(0x80010102L), ErrorMessages._0X80010102L);
		messages.put(new Long(0x80010103L), ErrorMessages._0X80010103L);
		messages.put(new Long(0x80010104L), ErrorMessages._0X80010104L);
		messages.put(new Long(0x80010105L), ErrorMessages._0X80010105L);
		messages.put(new Long(0x80010106L), ErrorMessages._0X80010106L);
		messages.put(new Long(0x80010107L), ErrorMessages._0X80010107L);
		messages.put(new Long(0x80010108L), ErrorMessages._0X80010108L);
		messages.put(new Long(0x80010109L), ErrorMessages._0X80010109L);
		messages.put(new Long(0x8001010AL), ErrorMessages._0X8001010AL);
		messages.put(new Long(0x8001010BL), ErrorMessages._0X8001010BL);
		messages.put(new Long(0x8001010CL), ErrorMessages._0X8001010CL);
		messages.put(new Long(0x8001010DL), ErrorMessages._0X8001010DL);
		messages.put(new Long(0x8001010EL), ErrorMessages._0X8001010EL);
		messages.put(new Long(0x8001010FL), ErrorMessages._0X8001010FL);
		messages.put(new Long(0x80010110L), ErrorMessages._0X80010110L);
		messages.put(new Long(0x80010111L), ErrorMessages._0X80010111L);
		messages.put(new Long(0x80010112L), ErrorMessages._0X80010112L);
		// These three puts, together with the ones at 648 and 651, take their keys from the class
		// constants, so each entry follows its constant's value.
		messages.put(new Long(errorCode80010113), ErrorMessages._0X80010113L);
		messages.put(new Long(errorCode80010114), ErrorMessages._0X80010114L);
		messages.put(new Long(0x80010115L), ErrorMessages._0X80010115L);
		messages.put(new Long(0x80010116L), ErrorMessages._0X80010116L);
		messages.put(new Long(0x80010117L), ErrorMessages._0X80010117L);
		messages.put(new Long(0x80010118L), ErrorMessages._0X80010118L);
		messages.put(new Long(0x80010119L), ErrorMessages._0X80010119L);
		messages.put(new Long(0x8001011AL), ErrorMessages._0X8001011AL);
		messages.put(new Long(errorCode8001011B), ErrorMessages._0X8001011BL);
		messages.put(new Long(0x8001011CL), ErrorMessages._0X8001011CL);
		messages.put(new Long(0x8001011DL), ErrorMessages._0X8001011DL);
		messages.put(new Long(errorCode8001FFFF), ErrorMessages._0X8001FFFFL);
		// A contiguous run from 0x80090001 to 0x80090021. In hex it includes 0x8009000A through
		// 0x8009000F, so there are 33 keys.
		messages.put(new Long(0x80090001L), ErrorMessages._0X80090001L);
		messages.put(new Long(0x80090002L), ErrorMessages._0X80090002L);
		messages.put(new Long(0x80090003L), ErrorMessages._0X80090003L);
		messages.put(new Long(0x80090004L), ErrorMessages._0X80090004L);
		messages.put(new Long(0x80090005L), ErrorMessages._0X80090005L);
		messages.put(new Long(0x80090006L), ErrorMessages._0X80090006L);
		messages.put(new Long(0x80090007L), ErrorMessages._0X80090007L);
		messages.put(new Long(0x80090008L), ErrorMessages._0X80090008L);
		messages.put(new Long(0x80090009L), ErrorMessages._0X80090009L);
		messages.put(new Long(0x8009000AL), ErrorMessages._0X8009000AL);
		messages.put(new Long(0x8009000BL), ErrorMessages._0X8009000BL);
		messages.put(new Long(0x8009000CL), ErrorMessages._0X8009000CL);
		messages.put(new Long(0x8009000DL), ErrorMessages._0X8009000DL);
		messages.put(new Long(0x8009000EL), ErrorMessages._0X8009000EL);
		messages.put(new Long(0x8009000FL), ErrorMessages._0X8009000FL);
		messages.put(new Long(0x80090010L), ErrorMessages._0X80090010L);
		messages.put(new Long(0x80090011L), ErrorMessages._0X80090011L);
		messages.put(new Long(0x80090012L), ErrorMessages._0X80090012L);
		messages.put(new Long(0x80090013L), ErrorMessages._0X80090013L);
		messages.put(new Long(0x80090014L), ErrorMessages._0X80090014L);
		messages.put(new Long(0x80090015L), ErrorMessages._0X80090015L);
		messages.put(new Long(0x80090016L), ErrorMessages._0X80090016L);
		messages.put(new Long(0x80090017L), ErrorMessages._0X80090017L);
		messages.put(new Long(0x80090018L), ErrorMessages._0X80090018L);
		messages.put(new Long(0x80090019L), ErrorMessages._0X80090019L);
		messages.put(new Long(0x8009001AL), ErrorMessages._0X8009001AL);
		messages.put(new Long(0x8009001BL), ErrorMessages._0X8009001BL);
		messages.put(new Long(0x8009001CL), ErrorMessages._0X8009001CL);
		messages.put(new Long(0x8009001DL), ErrorMessages._0X8009001DL);
		messages.put(new Long(0x8009001EL), ErrorMessages._0X8009001EL);
		messages.put(new Long(0x8009001FL), ErrorMessages._0X8009001FL);
		messages.put(new Long(0x80090020L), ErrorMessages._0X80090020L);
		messages.put(new Long(0x80090021L), ErrorMessages._0X80090021L);
		// A run from 0x800B0001 to 0x800B000B, followed by a second run from 0x800B0100 to
		// 0x800B010A.
		messages.put(new Long(0x800B0001L), ErrorMessages._0X800B0001L);
		messages.put(new Long(0x800B0002L), ErrorMessages._0X800B0002L);
		messages.put(new Long(0x800B0003L), ErrorMessages._0X800B0003L);
		messages.put(new Long(0x800B0004L), ErrorMessages._0X800B0004L);
		messages.put(new Long(0x800B0005L), ErrorMessages._0X800B0005L);
		messages.put(new Long(0x800B0006L), ErrorMessages._0X800B0006L);
		messages.put(new Long(0x800B0007L), ErrorMessages._0X800B0007L);
		messages.put(new Long(0x800B0008L), ErrorMessages._0X800B0008L);
		messages.put(new Long(0x800B0009L), ErrorMessages._0X800B0009L);
		messages.put(new Long(0x800B000AL), ErrorMessages._0X800B000AL);
		messages.put(new Long(0x800B000BL), ErrorMessages._0X800B000BL);
		messages.put(new Long(0x800B0100L), ErrorMessages._0X800B0100L);
		messages.put(new Long(0x800B0101L), ErrorMessages._0X800B0101L);
		messages.put(new Long(0x800B0102L), ErrorMessages._0X800B0102L);
		messages.put(new Long(0x800B0103L), ErrorMessages._0X800B0103L);
		messages.put(new Long(0x800B0104L), ErrorMessages._0X800B0104L);
		messages.put(new Long(0x800B0105L), ErrorMessages._0X800B0105L);
		messages.put(new Long(0x800B0106L), ErrorMessages._0X800B0106L);
		messages.put(new Long(0x800B0107L), ErrorMessages._0X800B0107L);
		messages.put(new Long(0x800B0108L), ErrorMessages._0X800B0108L);
		messages.put(new Long(0x800B0109L), ErrorMessages._0X800B0109L);
		messages.put(new Long(0x800B010AL), ErrorMessages._0X800B010AL);
		// Unlike the entries above, these ten values are computed by calling decrypt while the
		// class initializes. That works because decrypt is static and reads no static field, so it
		// does not depend on any initialization order.
		messages.put(new Long(0x8004E002L), decrypt(""));
		messages.put(new Long(0x8004E003L), decrypt(""));
		messages.put(new Long(0x8004E004L), decrypt(""));
		messages.put(new Long(0x8004E005L), decrypt(""));
		messages.put(new Long(0x8004E007L), decrypt(""));
		messages.put(new Long(0x8004E00CL), decrypt(""));
		messages.put(new Long(0x8004E00DL), decrypt(""));
		messages.put(new Long(0x8004E00EL), decrypt(""));
		messages.put(new Long(0x8004E00FL), decrypt(""));
		messages.put(new Long(0x8004E020L), decrypt(""));
	}

	/**
	 * Answers the source (usually a stack trace) of this exception.
	 */

	public String getSource() {
		// May be null or empty depending on which constructor built the instance; see the source
		// field.
		return source;
	}

	/**
	 * Answers the description for this exception.
	 */

	public String getDescription() {
		// Never null when the instance came from the (String, String, long) constructor or the
		// code-only ones, which replace a null description with an empty string. The public
		// three-argument constructor stores whatever it was given.
		return description;
	}

	/**
	 * Answers the error code for this exception.
	 */

	public long getCode() {
		// Returns the stored long. For a code with the top bit set, such as 0x80020009L, this is a
		// positive value, not the negative int form.
		return code;
	}

	/**
	 * Answers a string description of this exception.
	 */
	public String toString() {
		// The code is rendered in lowercase hex with no leading zeros. For example, 0x80020009L
		// prints as 80020009 and 0x5 prints as 5, while a sign-extended value would print all
		// sixteen digits, such as ffffffff80020009.
		String result = new StringBuffer().append(decrypt("")).append(Long.toHexString(code)).append(decrypt("")).append(description).toString();
		// The source segment is appended only when there is real text to show, so an instance from
		// AutomationException(long), whose source is empty, prints just the code and description.
		if (source != null && source.length() != 0) {
			result = new StringBuffer().append(result).append(decrypt("")).append(source).append("").toString();
		}
		return result;
	}

	/**
	 * Constructs an AutomationException
	 * @param 	code -- the code of the exception.
	 * @param 	source -- the source (stack trace) of the exception.
	 * @param 	description -- the description of the exception.
	 */

	public AutomationException(long code, String source, String description) {
		// The superclass message is built from a decrypt result followed by the description, so
		// getMessage carries that prefix while getDescription returns the description alone.
		super(new StringBuffer().append(decrypt("")).append(description).toString());
		this.code = code;
		this.source = source;
		this.description = description;
	}

	/**
	 * Constructs an AutomationException from a throwable, keeping its stack trace as the source.
	 * @param 	t -- the throwable to wrap
	 */
	public AutomationException(Throwable t) {
		// Always uses the generic dispatch-exception code. Unlike fromThrowable, this constructor
		// does not choose the type-mismatch code for IllegalArgumentException and does not unwrap
		// InvocationTargetException.
		this.code = errorDispException;
		java.io.StringWriter sw;
		java.io.PrintWriter pw;
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);
		// printStackTrace writes the full trace, including any cause chain, into the in-memory
		// StringWriter, and that text becomes the source. Passing null for t throws a
		// NullPointerException here.
		t.printStackTrace(pw);
		this.source = sw.toString();
		// String concatenation calls t.toString(), which gives the class name and, when present,
		// the message. No superclass message is set by this constructor, so getMessage is not
		// derived from it.
		this.description = "" + t;
	}

	/**
	 * Package-private. It changes the code of an existing instance in place; because fromThrowable
	 * can hand back the very object it was given, or one the interceptor supplied, a later setCode
	 * affects everyone holding that object.
	 */
	void setCode(long code) {
		this.code = code;
	}

	/**
	 * Sets the interceptor that may supply the exception returned by fromThrowable.
	 * @param 	interceptor -- the exception interceptor.
	 */

	public static void setExceptionInterceptor(ExceptionInterceptor interceptor) {
		// Stored in a static field, so it replaces the interceptor for every later fromThrowable
		// call on every thread. Passing null turns interception off.
		AutomationException.interceptor = interceptor;
	}

	/**
	 * Answers an AutomationException for a throwable.  The interceptor, if set, is asked first;
	 * an AutomationException is returned as it is, anything else is wrapped.
	 */

	static AutomationException fromThrowable(Throwable t) {
		// Pick a description (error message)
		String tDescription;
		// Assigned only in the wrapping branch below; the interceptor and pass-through paths never
		// use it.
		String tSource = null;

		// Reflective calls wrap the thrown exception; use the target exception instead.
		if (t instanceof java.lang.reflect.InvocationTargetException) {
			// Only one level is unwrapped; if the target is itself another
			// InvocationTargetException, that inner wrapper is what the rest of the method sees.
			t = ((java.lang.reflect.InvocationTargetException) t).getTargetException();
		}

		AutomationException result = null;

		// The interceptor receives the already unwrapped throwable. A non-null return value is
		// used as the final result, taking precedence even over passing an existing
		// AutomationException through.
		if (interceptor != null) {
			result = interceptor.handleException(t);
		}
		if (result == null) {
			// An existing AutomationException is returned as the same object, with its code,
			// source and description untouched; no copy is made.
			if (t instanceof AutomationException) {
				result = ((AutomationException) t);
			} else {
				java.io.StringWriter w = new java.io.StringWriter();
				java.io.PrintWriter pw = new java.io.PrintWriter(w);
				// The stack trace is captured into a string exactly as in the Throwable
				// constructor, and it becomes the new exception's source.
				t.printStackTrace(pw);
				tSource = w.toString();
				tDescription = t.getMessage();
				// A null or empty message falls back to the throwable's toString. For a
				// NullPointerException thrown with no message, that is just its class name,
				// java.lang.NullPointerException.
				if (tDescription == null || tDescription.length() == 0) {
					tDescription = new StringBuffer().append(t).append("").toString();
				}

				// Pick an error code, which depends on the subtype
				long code = t instanceof IllegalArgumentException ? errorTypeMismatch : errorDispException;
				result = new AutomationException(code, tSource, tDescription);
			}
		}
		return result;
	}

	/**
	 * Argument order differs from the public constructor: the first String becomes the source and
	 * the second becomes the description. The callers at 848 and 852 rely on this order.
	 */
	AutomationException(String act_description, String description, long code) {
		super(new StringBuffer().append(decrypt("")).append(description).toString());
		// This runs after super has already received the prefixed text, so the substitution
		// affects only the stored description field. A null from a failed table lookup ends up as
		// an empty description.
		if (description == null) {
			description = "";
		}
		this.source = act_description;
		this.description = description;
		this.code = code;
	}

	AutomationException(long code, String source) {
		// Looks the code up in the static table and uses the message found as the description. For
		// 0x80020009L, the entry put in the 0x8002 run is found; a code with no entry gives null,
		// which the delegated constructor turns into an empty string.
		this(source, (String) messages.get(new Long(code)), code);
	}

	AutomationException(long code) {
		// The source passed on is the empty string, so toString for this instance shows no source
		// segment.
		this(code, "");
	}

	/**
	 * Maps each character independently by XOR with one of five constants, chosen by the
	 * character's index, and returns a new String of the same length. Because XOR with the same
	 * value is its own inverse, applying decrypt twice returns the input.
	 */
	private static String decrypt(String p) {
		int cu;
		char[] ca = p.toCharArray();
		for (int i1 = 0, l1 = ca.length; i1 < l1; ++i1) {
			cu = ca[i1];
			int i = i1;
			// The index is never negative, so i % 5 is always 0 to 4. Index 7, for example, takes
			// case 2 and XORs with 0x61, and index 10 wraps back to case 0.
			switch (i % 5) {
				case 0:
					cu ^= 0x4a;
					break;
				case 1:
					cu ^= 0x10;
					break;
				case 2:
					cu ^= 0x61;
					break;
				case 3:
					cu ^= 0x1e;
					break;
				default:
					cu ^= 0x57;
			}
			// Every constant is below 0x80 and so changes only the low seven bits; the int result
			// stays within char range and the cast loses nothing.
			ca[i1] = (char) cu;
		}
		return new String(ca);
	}

}
