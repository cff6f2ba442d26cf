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

	static final long errorOk = 0x0000;
	static final long errorFalse = 0x0001;
	static final long errorUnknownName = 0x80020006L;
	static final long errorNoNamedArgs = 0x80020007L;
	static final long errorDispException = 0x80020009L;
	static final long errorTypeMismatch = 0x80020005L;
	static final long errorBadIndex = 0x8002000bL;
	static final long errorCode80010113 = 0x80010113L;
	static final long errorCode1745 = 0x000006d1;
	static final long errorCode1766 = 0x000006e6;
	static final long errorCode8001FFFF = 0x8001ffffL;
	static final long errorCode80070776 = 0x80070776L;
	static final long errorParamNotFound = 0x80020004L;
	static final long errorCode80010105 = 0x80010105L;
	static final long errorCode80070778 = 0x80070778L;
	static final long errorNoInterface = 0x80004002L;
	static final long errorNotImplemented = 0x80000004L;
	static final long errorCode80010114 = 0x80010114L;
	static final long errorNotImplementedAlt = 0x80004001L;
	static final long errorCode80040009 = 0x80040009L;
	static final long errorUnexpected = 0x8000ffffL;
	static final long errorCode80070010 = 0x80070010L;
	static final long errorCode8001011B = 0x8001011BL;
	static final long errorCode80010001 = 0x80010001L;

	String source; // source of the error, often a stack trace

	String description;

	long code;

	static ExceptionInterceptor interceptor;
	static Hashtable messages = new Hashtable();

	// Initialize error code strings
	static {
		messages.put(new Long(0x00000005), ErrorMessages.MESSAGE_5);
		messages.put(new Long(0x0000000C), ErrorMessages.MESSAGE_12);
		messages.put(new Long(0x0000000E), ErrorMessages.MESSAGE_14);
		messages.put(new Long(0x00000020), ErrorMessages.MESSAGE_32);
		messages.put(new Long(0x00000021), ErrorMessages.MESSAGE_33);
		messages.put(new Long(0x0000003A), ErrorMessages.MESSAGE_58);
		messages.put(new Long(0x0000003B), ErrorMessages.MESSAGE_59);
		messages.put(new Long(0x00000040), ErrorMessages.MESSAGE_64);
		messages.put(new Long(0x00000041), ErrorMessages.MESSAGE_65);
		messages.put(new Long(0x00000043), ErrorMessages.MESSAGE_67);
		messages.put(new Long(0x00000044), ErrorMessages.MESSAGE_68);
		messages.put(new Long(0x00000045), ErrorMessages.MESSAGE_69);
		messages.put(new Long(0x00000046), ErrorMessages.MESSAGE_70);
		messages.put(new Long(0x00000047), ErrorMessages.MESSAGE_71);
		messages.put(new Long(0x00000056), ErrorMessages.MESSAGE_86);
		messages.put(new Long(0x00000059), ErrorMessages.MESSAGE_89);
		messages.put(new Long(0x00000064), ErrorMessages.MESSAGE_100);
		messages.put(new Long(0x00000065), ErrorMessages.MESSAGE_101);
		messages.put(new Long(0x00000066), ErrorMessages.MESSAGE_102);
		messages.put(new Long(0x00000067), ErrorMessages.MESSAGE_103);
		messages.put(new Long(0x0000006D), ErrorMessages.MESSAGE_109);
		messages.put(new Long(0x0000006F), ErrorMessages.MESSAGE_111);
		messages.put(new Long(0x000000E6), ErrorMessages.MESSAGE_230);
		messages.put(new Long(0x000000E7), ErrorMessages.MESSAGE_231);
		messages.put(new Long(0x000000E8), ErrorMessages.MESSAGE_232);
		messages.put(new Long(0x000000E9), ErrorMessages.MESSAGE_233);
		messages.put(new Long(0x000000EA), ErrorMessages.MESSAGE_234);
		messages.put(new Long(0x000000F0), ErrorMessages.MESSAGE_240);
		messages.put(new Long(0x000003E3), ErrorMessages.MESSAGE_995);
		messages.put(new Long(0x000003E4), ErrorMessages.MESSAGE_996);
		messages.put(new Long(0x000003E5), ErrorMessages.MESSAGE_997);
		messages.put(new Long(0x000003E6), ErrorMessages.MESSAGE_998);
		messages.put(new Long(0x000003E9), ErrorMessages.MESSAGE_1001);
		messages.put(new Long(0x00000420), ErrorMessages.MESSAGE_1056);
		messages.put(new Long(0x00000421), ErrorMessages.MESSAGE_1057);
		messages.put(new Long(0x00000422), ErrorMessages.MESSAGE_1058);
		messages.put(new Long(0x00000423), ErrorMessages.MESSAGE_1059);
		messages.put(new Long(0x00000424), ErrorMessages.MESSAGE_1060);
		messages.put(new Long(0x00000425), ErrorMessages.MESSAGE_1061);
		messages.put(new Long(0x00000426), ErrorMessages.MESSAGE_1062);
		messages.put(new Long(0x00000428), ErrorMessages.MESSAGE_1064);
		messages.put(new Long(0x0000042B), ErrorMessages.MESSAGE_1067);
		messages.put(new Long(0x0000042D), ErrorMessages.MESSAGE_1069);
		messages.put(new Long(0x0000042E), ErrorMessages.entry1070);
		messages.put(new Long(0x0000045A), ErrorMessages.entry1114);
		messages.put(new Long(0x0000045B), ErrorMessages.entry1115);
		messages.put(new Long(0x0000047E), ErrorMessages.entry1150);
		messages.put(new Long(0x0000047F), ErrorMessages.entry1151);
		messages.put(new Long(0x00000480), ErrorMessages.entry1152);
		messages.put(new Long(0x00000481), ErrorMessages.entry1153);
		messages.put(new Long(0x00000482), ErrorMessages.entry1154);
		messages.put(new Long(0x0000089A), ErrorMessages.entry2202);
		messages.put(new Long(0x000008CA), ErrorMessages.entry2250);
		messages.put(new Long(0x00000961), ErrorMessages.entry2401);
		messages.put(new Long(0x00000962), ErrorMessages.entry2402);
		messages.put(new Long(0x00000964), ErrorMessages.entry2404);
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
		messages.put(new Long(0x00000514), ErrorMessages.entry1300);
		messages.put(new Long(0x00000515), ErrorMessages.entry1301);
		messages.put(new Long(0x00000516), ErrorMessages.entry1302);
		messages.put(new Long(0x00000517), ErrorMessages.entry1303);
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
		messages.put(new Long(0x000005B3), ErrorMessages.text1459);
		messages.put(new Long(0x000005B4), ErrorMessages.text1460);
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
		messages.put(new Long(0x000006AE), ErrorMessages.MESSAGE_1710);
		messages.put(new Long(0x000006AF), ErrorMessages.MESSAGE_1711);
		messages.put(new Long(0x000006B0), ErrorMessages.MESSAGE_1712);
		messages.put(new Long(0x000006B1), ErrorMessages.MESSAGE_1713);
		messages.put(new Long(0x000006B2), ErrorMessages.MESSAGE_1714);
		messages.put(new Long(0x000006B3), ErrorMessages.MESSAGE_1715);
		messages.put(new Long(0x000006B4), ErrorMessages.MESSAGE_1716);
		messages.put(new Long(0x000006B5), ErrorMessages.MESSAGE_1717);
		messages.put(new Long(0x000006B6), ErrorMessages.MESSAGE_1718);
		messages.put(new Long(0x000006B7), ErrorMessages.MESSAGE_1719);
		messages.put(new Long(0x000006B8), ErrorMessages.MESSAGE_1720);
		messages.put(new Long(0x000006B9), ErrorMessages.MESSAGE_1721);
		messages.put(new Long(0x000006BA), ErrorMessages.MESSAGE_1722);
		messages.put(new Long(0x000006BB), ErrorMessages.MESSAGE_1723);
		messages.put(new Long(0x000006BC), ErrorMessages.MESSAGE_1724);
		messages.put(new Long(0x000006BD), ErrorMessages.MESSAGE_1725);
		messages.put(new Long(0x000006BE), ErrorMessages.MESSAGE_1726);
		messages.put(new Long(0x000006BF), ErrorMessages.MESSAGE_1727);
		messages.put(new Long(0x000006C0), ErrorMessages.MESSAGE_1728);
		messages.put(new Long(0x000006C2), ErrorMessages.MESSAGE_1730);
		messages.put(new Long(0x000006C4), ErrorMessages.MESSAGE_1732);
		messages.put(new Long(0x000006C5), ErrorMessages.MESSAGE_1733);
		messages.put(new Long(0x000006C6), ErrorMessages.MESSAGE_1734);
		messages.put(new Long(0x000006C7), ErrorMessages.MESSAGE_1735);
		messages.put(new Long(0x000006C8), ErrorMessages.MESSAGE_1736);
		messages.put(new Long(0x000006C9), ErrorMessages.MESSAGE_1737);
		messages.put(new Long(0x000006CB), ErrorMessages.MESSAGE_1739);
		messages.put(new Long(0x000006CC), ErrorMessages.MESSAGE_1740);
		messages.put(new Long(0x000006CD), ErrorMessages.MESSAGE_1741);
		messages.put(new Long(0x000006CE), ErrorMessages.MESSAGE_1742);
		messages.put(new Long(0x000006CF), ErrorMessages.MESSAGE_1743);
		messages.put(new Long(0x000006D0), ErrorMessages.MESSAGE_1744);
		messages.put(new Long(errorCode1745), ErrorMessages.errorCode1745);
		messages.put(new Long(0x000006D2), ErrorMessages.MESSAGE_1746);
		messages.put(new Long(0x000006D3), ErrorMessages.MESSAGE_1747);
		messages.put(new Long(0x000006D4), ErrorMessages.MESSAGE_1748);
		messages.put(new Long(0x000006D5), ErrorMessages.MESSAGE_1749);
		messages.put(new Long(0x000006D6), ErrorMessages.MESSAGE_1750);
		messages.put(new Long(0x000006D7), ErrorMessages.MESSAGE_1751);
		messages.put(new Long(0x000006D8), ErrorMessages.MESSAGE_1752);
		messages.put(new Long(0x000006D9), ErrorMessages.MESSAGE_1753);
		messages.put(new Long(0x000006DA), ErrorMessages.MESSAGE_1753); // Dupe
		messages.put(new Long(0x000006DB), ErrorMessages.MESSAGE_1755);
		messages.put(new Long(0x000006DC), ErrorMessages.MESSAGE_1756);
		messages.put(new Long(0x000006DD), ErrorMessages.MESSAGE_1757);
		messages.put(new Long(0x000006DE), ErrorMessages.MESSAGE_1758);
		messages.put(new Long(0x000006DF), ErrorMessages.MESSAGE_1759);
		messages.put(new Long(0x000006E0), ErrorMessages.MESSAGE_1760);
		messages.put(new Long(0x000006E1), ErrorMessages.MESSAGE_1761);
		messages.put(new Long(0x000006E2), ErrorMessages.MESSAGE_1762);
		messages.put(new Long(0x000006E3), ErrorMessages.MESSAGE_1763);
		messages.put(new Long(0x000006E4), ErrorMessages.MESSAGE_1764);
		messages.put(new Long(0x000006E5), ErrorMessages.MESSAGE_1765);
		messages.put(new Long(errorCode1766), ErrorMessages.errorCode1766);
		messages.put(new Long(0x000006E7), ErrorMessages.MESSAGE_1767);
		messages.put(new Long(0x000006E8), ErrorMessages.MESSAGE_1768);
		messages.put(new Long(0x000006E9), ErrorMessages.MESSAGE_1769);
		messages.put(new Long(0x000006EA), ErrorMessages.MESSAGE_1770);
		messages.put(new Long(0x000006EB), ErrorMessages.MESSAGE_1771);
		messages.put(new Long(0x000006EC), ErrorMessages.MESSAGE_1772);
		messages.put(new Long(0x000006ED), ErrorMessages.MESSAGE_1773);
		messages.put(new Long(0x000006EE), ErrorMessages.MESSAGE_1774);
		messages.put(new Long(0x000006EF), ErrorMessages.MESSAGE_1775);
		messages.put(new Long(0x000006F1), ErrorMessages.MESSAGE_1777);
		messages.put(new Long(0x000006F2), ErrorMessages.MESSAGE_1778);
		messages.put(new Long(0x000006F3), ErrorMessages.MESSAGE_1779);
		messages.put(new Long(0x000006F4), ErrorMessages.MESSAGE_1780);
		messages.put(new Long(0x000006F5), ErrorMessages.MESSAGE_1781);
		messages.put(new Long(0x000006F6), ErrorMessages.MESSAGE_1782);
		messages.put(new Long(0x000006F7), ErrorMessages.MESSAGE_1783);
		messages.put(new Long(0x000006F8), ErrorMessages.MESSAGE_1784);
		messages.put(new Long(0x000006F9), ErrorMessages.MESSAGE_1785);
		messages.put(new Long(0x000006FA), ErrorMessages.MESSAGE_1786);
		messages.put(new Long(0x000006FB), ErrorMessages.MESSAGE_1787);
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
		messages.put(new Long(0x000017E6), ErrorMessages.message6118);
		messages.put(new Long(0x8000FFFFL), ErrorMessages.hresultUnexpected);
		messages.put(new Long(0x80004001L), ErrorMessages.hresultNotImplemented);
		messages.put(new Long(0x8007000EL), ErrorMessages.hresultOutOfMemory);
		messages.put(new Long(0x80070057L), ErrorMessages.hresultInvalidArg);
		messages.put(new Long(0x80004002L), ErrorMessages.hresultNoInterface);
		messages.put(new Long(0x80004003L), ErrorMessages.MESSAGE_0X80004003);
		messages.put(new Long(0x80070006L), ErrorMessages.MESSAGE_0X80070006);
		messages.put(new Long(0x80004004L), ErrorMessages.MESSAGE_0X80004004);
		messages.put(new Long(0x80004005L), ErrorMessages.MESSAGE_0X80004005);
		messages.put(new Long(0x80070005L), ErrorMessages.MESSAGE_0X80070005);
		messages.put(new Long(0x80000001L), ErrorMessages.MESSAGE_0X80000001);
		messages.put(new Long(0x80000002L), ErrorMessages.MESSAGE_0X80000002);
		messages.put(new Long(0x80000003L), ErrorMessages.MESSAGE_0X80000003);
		messages.put(new Long(0x80000004L), ErrorMessages.MESSAGE_0X80000004);
		messages.put(new Long(0x80000005L), ErrorMessages.MESSAGE_0X80000005);
		messages.put(new Long(0x80000006L), ErrorMessages.MESSAGE_0X80000006);
		messages.put(new Long(0x80000007L), ErrorMessages.MESSAGE_0X80000007);
		messages.put(new Long(0x80000008L), ErrorMessages.MESSAGE_0X80000008);
		messages.put(new Long(0x80000009L), ErrorMessages.MESSAGE_0X80000009);
		messages.put(new Long(0x8000000AL), ErrorMessages.MESSAGE_0X8000000A);
		messages.put(new Long(0x80004006L), ErrorMessages.MESSAGE_0X80004006);
		messages.put(new Long(0x80004007L), ErrorMessages.MESSAGE_0X80004007);
		messages.put(new Long(0x80004008L), ErrorMessages.MESSAGE_0X80004008);
		messages.put(new Long(0x80004009L), ErrorMessages.MESSAGE_0X80004009);
		messages.put(new Long(0x8000400AL), ErrorMessages.MESSAGE_0X8000400A);
		messages.put(new Long(0x8000400BL), ErrorMessages.MESSAGE_0X8000400B);
		messages.put(new Long(0x8000400CL), ErrorMessages.MESSAGE_0X8000400C);
		messages.put(new Long(0x8000400DL), ErrorMessages.MESSAGE_0X8000400D);
		messages.put(new Long(0x8000400EL), ErrorMessages.MESSAGE_0X8000400E);
		messages.put(new Long(0x8000400FL), ErrorMessages.MESSAGE_0X8000400F);
		messages.put(new Long(0x80004010L), ErrorMessages.MESSAGE_0X80004010);
		messages.put(new Long(0x80004011L), ErrorMessages.MESSAGE_0X80004011);
		messages.put(new Long(0x80004012L), ErrorMessages.MESSAGE_0X80004012);
		messages.put(new Long(0x80004013L), ErrorMessages.MESSAGE_0X80004013);
		messages.put(new Long(0x80004014L), ErrorMessages.MESSAGE_0X80004014);
		messages.put(new Long(0x80004015L), ErrorMessages.MESSAGE_0X80004015);
		messages.put(new Long(0x80004016L), ErrorMessages.MESSAGE_0X80004016);
		messages.put(new Long(0x80004017L), ErrorMessages.MESSAGE_0X80004017);
		messages.put(new Long(0x80004018L), ErrorMessages.MESSAGE_0X80004018);
		messages.put(new Long(0x80004019L), ErrorMessages.MESSAGE_0X80004019);
		messages.put(new Long(0x8000401AL), ErrorMessages.MESSAGE_0X8000401A);
		messages.put(new Long(0x8000401BL), ErrorMessages.MESSAGE_0X8000401B);
		messages.put(new Long(0x8000401CL), ErrorMessages.MESSAGE_0X8000401C);
		messages.put(new Long(0x8000401DL), ErrorMessages.MESSAGE_0X8000401D);
		messages.put(new Long(0x8000401EL), ErrorMessages.MESSAGE_0X8000401E);
		messages.put(new Long(0x8000401FL), ErrorMessages.MESSAGE_0X8000401F);
		messages.put(new Long(0x80004020L), ErrorMessages.MESSAGE_0X80004020);
		messages.put(new Long(0x80004021L), ErrorMessages.MESSAGE_0X80004021);
		messages.put(new Long(0x80040000L), ErrorMessages.MESSAGE_0X80040000);
		messages.put(new Long(0x80040001L), ErrorMessages.MESSAGE_0X80040001);
		messages.put(new Long(0x80040002L), ErrorMessages.MESSAGE_0X80040002);
		messages.put(new Long(0x80040003L), ErrorMessages.MESSAGE_0X80040003);
		messages.put(new Long(0x80040004L), ErrorMessages.MESSAGE_0X80040004);
		messages.put(new Long(0x80040005L), ErrorMessages.MESSAGE_0X80040005);
		messages.put(new Long(0x80040006L), ErrorMessages.MESSAGE_0X80040006);
		messages.put(new Long(0x80040007L), ErrorMessages.MESSAGE_0X80040007);
		messages.put(new Long(0x80040008L), ErrorMessages.MESSAGE_0X80040008);
		messages.put(new Long(0x80040009L), ErrorMessages.MESSAGE_0X80040009);
		messages.put(new Long(0x8004000AL), ErrorMessages.MESSAGE_0X8004000A);
		messages.put(new Long(0x8004000BL), ErrorMessages.MESSAGE_0X8004000B);
		messages.put(new Long(0x8004000CL), ErrorMessages.MESSAGE_0X8004000C);
		messages.put(new Long(0x8004000DL), ErrorMessages.MESSAGE_0X8004000D);
		messages.put(new Long(0x8004000EL), ErrorMessages.MESSAGE_0X8004000E);
		messages.put(new Long(0x8004000FL), ErrorMessages.MESSAGE_0X8004000F);
		messages.put(new Long(0x80040010L), ErrorMessages.MESSAGE_0X80040010);
		messages.put(new Long(0x80040011L), ErrorMessages.MESSAGE_0X80040011);
		messages.put(new Long(0x80040012L), ErrorMessages.MESSAGE_0X80040012);
		messages.put(new Long(0x80040064L), ErrorMessages.MESSAGE_0X80040064);
		messages.put(new Long(0x80040065L), ErrorMessages.MESSAGE_0X80040065);
		messages.put(new Long(0x80040066L), ErrorMessages.MESSAGE_0X80040066);
		messages.put(new Long(0x80040067L), ErrorMessages.MESSAGE_0X80040067);
		messages.put(new Long(0x80040068L), ErrorMessages.MESSAGE_0X80040068);
		messages.put(new Long(0x80040069L), ErrorMessages.MESSAGE_0X80040069);
		messages.put(new Long(0x8004006AL), ErrorMessages.MESSAGE_0X8004006A);
		messages.put(new Long(0x8004006BL), ErrorMessages.MESSAGE_0X8004006B);
		messages.put(new Long(0x8004006CL), ErrorMessages.MESSAGE_0X8004006C);
		messages.put(new Long(0x8004006DL), ErrorMessages.MESSAGE_0X8004006D);
		messages.put(new Long(0x80040110L), ErrorMessages.MESSAGE_0X80040110);
		messages.put(new Long(0x80040111L), ErrorMessages.MESSAGE_0X80040111);
		messages.put(new Long(0x80040140L), ErrorMessages.MESSAGE_0X80040140);
		messages.put(new Long(0x80040150L), ErrorMessages.MESSAGE_0X80040150);
		messages.put(new Long(0x80040151L), ErrorMessages.MESSAGE_0X80040151);
		messages.put(new Long(0x80040152L), ErrorMessages.MESSAGE_0X80040152);
		messages.put(new Long(0x80040153L), ErrorMessages.MESSAGE_0X80040153);
		messages.put(new Long(0x80040154L), ErrorMessages.MESSAGE_0X80040154);
		messages.put(new Long(0x80040155L), ErrorMessages.MESSAGE_0X80040155);
		messages.put(new Long(0x80040170L), ErrorMessages.MESSAGE_0X80040170);
		messages.put(new Long(0x80040180L), ErrorMessages.MESSAGE_0X80040180);
		messages.put(new Long(0x80040181L), ErrorMessages.MESSAGE_0X80040181);
		messages.put(new Long(0x800401A0L), ErrorMessages.MESSAGE_0X800401A0);
		messages.put(new Long(0x800401A1L), ErrorMessages.MESSAGE_0X800401A1);
		messages.put(new Long(0x800401C0L), ErrorMessages.MESSAGE_0X800401C0);
		messages.put(new Long(0x800401C1L), ErrorMessages.MESSAGE_0X800401C1);
		messages.put(new Long(0x800401C2L), ErrorMessages.MESSAGE_0X800401C2);
		messages.put(new Long(0x800401C3L), ErrorMessages.MESSAGE_0X800401C3);
		messages.put(new Long(0x800401C4L), ErrorMessages.MESSAGE_0X800401C4);
		messages.put(new Long(0x800401C5L), ErrorMessages.MESSAGE_0X800401C5);
		messages.put(new Long(0x800401D0L), ErrorMessages.MESSAGE_0X800401D0);
		messages.put(new Long(0x800401D1L), ErrorMessages.MESSAGE_0X800401D1);
		messages.put(new Long(0x800401D2L), ErrorMessages.MESSAGE_0X800401D2);
		messages.put(new Long(0x800401D3L), ErrorMessages.MESSAGE_0X800401D3);
		messages.put(new Long(0x800401D4L), ErrorMessages.MESSAGE_0X800401D4);
		messages.put(new Long(0x800401E0L), ErrorMessages.MESSAGE_0X800401E0);
		messages.put(new Long(0x800401E1L), ErrorMessages.MESSAGE_0X800401E1);
		messages.put(new Long(0x800401E2L), ErrorMessages.MESSAGE_0X800401E2);
		messages.put(new Long(0x800401E3L), ErrorMessages.MESSAGE_0X800401E3);
		messages.put(new Long(0x800401E4L), ErrorMessages.MESSAGE_0X800401E4);
		messages.put(new Long(0x800401E5L), ErrorMessages.MESSAGE_0X800401E5);
		messages.put(new Long(0x800401E6L), ErrorMessages.MESSAGE_0X800401E6);
		messages.put(new Long(0x800401E7L), ErrorMessages.MESSAGE_0X800401E7);
		messages.put(new Long(0x800401E8L), ErrorMessages.MESSAGE_0X800401E8);
		messages.put(new Long(0x800401E9L), ErrorMessages.MESSAGE_0X800401E9);
		messages.put(new Long(0x800401EAL), ErrorMessages.MESSAGE_0X800401EA);
		messages.put(new Long(0x800401EBL), ErrorMessages.MESSAGE_0X800401EB);
		messages.put(new Long(0x800401ECL), ErrorMessages.MESSAGE_0X800401EC);
		messages.put(new Long(0x800401EDL), ErrorMessages.MESSAGE_0X800401ED);
		messages.put(new Long(0x800401EEL), ErrorMessages.MESSAGE_0X800401EE);
		messages.put(new Long(0x800401EFL), ErrorMessages.MESSAGE_0X800401EF);
		messages.put(new Long(0x800401F0L), ErrorMessages.MESSAGE_0X800401F0);
		messages.put(new Long(0x800401F1L), ErrorMessages.MESSAGE_0X800401F1);
		messages.put(new Long(0x800401F2L), ErrorMessages.MESSAGE_0X800401F2);
		messages.put(new Long(0x800401F3L), ErrorMessages.MESSAGE_0X800401F3);
		messages.put(new Long(0x800401F4L), ErrorMessages.MESSAGE_0X800401F4);
		messages.put(new Long(0x800401F5L), ErrorMessages.MESSAGE_0X800401F5);
		messages.put(new Long(0x800401F6L), ErrorMessages.MESSAGE_0X800401F6);
		messages.put(new Long(0x800401F7L), ErrorMessages.MESSAGE_0X800401F7);
		messages.put(new Long(0x800401F8L), ErrorMessages.MESSAGE_0X800401F8);
		messages.put(new Long(0x800401F9L), ErrorMessages.MESSAGE_0X800401F9);
		messages.put(new Long(0x800401FAL), ErrorMessages.MESSAGE_0X800401FA);
		messages.put(new Long(0x800401FBL), ErrorMessages.MESSAGE_0X800401FB);
		messages.put(new Long(0x800401FCL), ErrorMessages.MESSAGE_0X800401FC);
		messages.put(new Long(0x800401FDL), ErrorMessages.MESSAGE_0X800401FD);
		messages.put(new Long(0x800401FEL), ErrorMessages.MESSAGE_0X800401FE);
		messages.put(new Long(0x800401FFL), ErrorMessages.MESSAGE_0X800401FF);
		messages.put(new Long(0x00040000), ErrorMessages.MESSAGE_0X00040000);
		messages.put(new Long(0x00040001), ErrorMessages.MESSAGE_0X00040001);
		messages.put(new Long(0x00040002), ErrorMessages.MESSAGE_0X00040002);
		messages.put(new Long(0x00040100), ErrorMessages.MESSAGE_0X00040100);
		messages.put(new Long(0x00040101), ErrorMessages.MESSAGE_0X00040101);
		messages.put(new Long(0x00040102), ErrorMessages.MESSAGE_0X00040102);
		messages.put(new Long(0x00040130), ErrorMessages.MESSAGE_0X00040130);
		messages.put(new Long(0x00040140), ErrorMessages.MESSAGE_0X00040140);
		messages.put(new Long(0x00040170), ErrorMessages.MESSAGE_0X00040170);
		messages.put(new Long(0x00040171), ErrorMessages.MESSAGE_0X00040171);
		messages.put(new Long(0x00040172), ErrorMessages.MESSAGE_0X00040172);
		messages.put(new Long(0x00040180), ErrorMessages.MESSAGE_0X00040180);
		messages.put(new Long(0x00040181), ErrorMessages.MESSAGE_0X00040181);
		messages.put(new Long(0x00040182), ErrorMessages.MESSAGE_0X00040182);
		messages.put(new Long(0x000401A0), ErrorMessages.MESSAGE_0X000401A0);
		messages.put(new Long(0x000401C0), ErrorMessages.MESSAGE_0X000401C0);
		messages.put(new Long(0x000401E2), ErrorMessages.MESSAGE_0X000401E2);
		messages.put(new Long(0x000401E4), ErrorMessages.MESSAGE_0X000401E4);
		messages.put(new Long(0x000401E5), ErrorMessages.MESSAGE_0X000401E5);
		messages.put(new Long(0x000401E6), ErrorMessages.MESSAGE_0X000401E6);
		messages.put(new Long(0x000401E7), ErrorMessages.MESSAGE_0X000401E7);
		messages.put(new Long(0x80080001L), ErrorMessages.MESSAGE_0X80080001);
		messages.put(new Long(0x80080002L), ErrorMessages.MESSAGE_0X80080002);
		messages.put(new Long(0x80080003L), ErrorMessages.MESSAGE_0X80080003);
		messages.put(new Long(0x80080004L), ErrorMessages.MESSAGE_0X80080004);
		messages.put(new Long(0x80080005L), ErrorMessages.MESSAGE_0X80080005);
		messages.put(new Long(0x80080006L), ErrorMessages.MESSAGE_0X80080006);
		messages.put(new Long(0x80080007L), ErrorMessages.MESSAGE_0X80080007);
		messages.put(new Long(0x80080008L), ErrorMessages.MESSAGE_0X80080008);
		messages.put(new Long(0x80080009L), ErrorMessages.MESSAGE_0X80080009);
		messages.put(new Long(0x80080010L), ErrorMessages.MESSAGE_0X80080010);
		messages.put(new Long(0x80080011L), ErrorMessages.MESSAGE_0X80080011);
		messages.put(new Long(0x00080012), ErrorMessages.MESSAGE_0X00080012);
		messages.put(new Long(0x80020001L), ErrorMessages.MESSAGE_0X80020001);
		messages.put(new Long(0x80020003L), ErrorMessages.MESSAGE_0X80020003);
		messages.put(new Long(0x80020004L), ErrorMessages.MESSAGE_0X80020004);
		messages.put(new Long(0x80020005L), ErrorMessages.MESSAGE_0X80020005);
		messages.put(new Long(0x80020006L), ErrorMessages.MESSAGE_0X80020006);
		messages.put(new Long(0x80020007L), ErrorMessages.MESSAGE_0X80020007);
		messages.put(new Long(0x80020008L), ErrorMessages.MESSAGE_0X80020008);
		messages.put(new Long(0x80020009L), ErrorMessages.MESSAGE_0X80020009);
		messages.put(new Long(0x8002000AL), ErrorMessages.MESSAGE_0X8002000A);
		messages.put(new Long(0x8002000BL), ErrorMessages.MESSAGE_0X8002000B);
		messages.put(new Long(0x8002000CL), ErrorMessages.MESSAGE_0X8002000C);
		messages.put(new Long(0x8002000DL), ErrorMessages.MESSAGE_0X8002000D);
		messages.put(new Long(0x8002000EL), ErrorMessages.MESSAGE_0X8002000E);
		messages.put(new Long(0x8002000FL), ErrorMessages.MESSAGE_0X8002000F);
		messages.put(new Long(0x80020010L), ErrorMessages.MESSAGE_0X80020010);
		messages.put(new Long(0x80020011L), ErrorMessages.MESSAGE_0X80020011);
		messages.put(new Long(0x80028016L), ErrorMessages.MESSAGE_0X80028016);
		messages.put(new Long(0x80028018L), ErrorMessages.MESSAGE_0X80028018);
		messages.put(new Long(0x80028019L), ErrorMessages.MESSAGE_0X80028019);
		messages.put(new Long(0x8002801CL), ErrorMessages.MESSAGE_0X8002801C);
		messages.put(new Long(0x8002801DL), ErrorMessages.MESSAGE_0X8002801D);
		messages.put(new Long(0x80028027L), ErrorMessages.MESSAGE_0X80028027);
		messages.put(new Long(0x80028028L), ErrorMessages.MESSAGE_0X80028028);
		messages.put(new Long(0x80028029L), ErrorMessages.MESSAGE_0X80028029);
		messages.put(new Long(0x8002802AL), ErrorMessages.MESSAGE_0X8002802A);
		messages.put(new Long(0x8002802BL), ErrorMessages.MESSAGE_0X8002802B);
		messages.put(new Long(0x8002802CL), ErrorMessages.MESSAGE_0X8002802C);
		messages.put(new Long(0x8002802DL), ErrorMessages.MESSAGE_0X8002802D);
		messages.put(new Long(0x8002802EL), ErrorMessages.MESSAGE_0X8002802E);
		messages.put(new Long(0x8002802FL), ErrorMessages.MESSAGE_0X8002802F);
		messages.put(new Long(0x800288BDL), ErrorMessages.MESSAGE_0X800288BD);
		messages.put(new Long(0x800288C5L), ErrorMessages.MESSAGE_0X800288C5);
		messages.put(new Long(0x800288C6L), ErrorMessages.MESSAGE_0X800288C6);
		messages.put(new Long(0x800288CFL), ErrorMessages.MESSAGE_0X800288CF);
		messages.put(new Long(0x80028CA0L), ErrorMessages.MESSAGE_0X80028CA0);
		messages.put(new Long(0x80028CA1L), ErrorMessages.MESSAGE_0X80028CA1);
		messages.put(new Long(0x80028CA2L), ErrorMessages.MESSAGE_0X80028CA2);
		messages.put(new Long(0x80028CA3L), ErrorMessages.MESSAGE_0X80028CA3);
		messages.put(new Long(0x80029C4AL), ErrorMessages.MESSAGE_0X80029C4A);
		messages.put(new Long(0x80029C83L), ErrorMessages.MESSAGE_0X80029C83);
		messages.put(new Long(0x80029C84L), ErrorMessages.MESSAGE_0X80029C84);
		messages.put(new Long(0x80010001L), ErrorMessages.MESSAGE_0X80010001);
		messages.put(new Long(0x80010002L), ErrorMessages.MESSAGE_0X80010002);
		messages.put(new Long(0x80010003L), ErrorMessages.MESSAGE_0X80010003);
		messages.put(new Long(0x80010004L), ErrorMessages.MESSAGE_0X80010004);
		messages.put(new Long(0x80010005L), ErrorMessages.MESSAGE_0X80010005);
		messages.put(new Long(0x80010006L), ErrorMessages.MESSAGE_0X80010006);
		messages.put(new Long(0x80010007L), ErrorMessages.MESSAGE_0X80010007);
		messages.put(new Long(0x80010008L), ErrorMessages.MESSAGE_0X80010008);
		messages.put(new Long(0x80010009L), ErrorMessages.MESSAGE_0X80010009);
		messages.put(new Long(0x8001000AL), ErrorMessages.MESSAGE_0X8001000A);
		messages.put(new Long(0x8001000BL), ErrorMessages.MESSAGE_0X8001000B);
		messages.put(new Long(0x8001000CL), ErrorMessages.MESSAGE_0X8001000C);
		messages.put(new Long(0x8001000DL), ErrorMessages.MESSAGE_0X8001000D);
		messages.put(new Long(0x8001000EL), ErrorMessages.MESSAGE_0X8001000E);
		messages.put(new Long(0x8001000FL), ErrorMessages.MESSAGE_0X8001000F);
		messages.put(new Long(0x80010010L), ErrorMessages.MESSAGE_0X80010010);
		messages.put(new Long(0x80010011L), ErrorMessages.MESSAGE_0X80010011);
		messages.put(new Long(0x80010012L), ErrorMessages.MESSAGE_0X80010012);
		messages.put(new Long(0x80010100L), ErrorMessages.MESSAGE_0X80010100);
		messages.put(new Long(0x80010101L), ErrorMessages.MESSAGE_0X80010101);
		messages.put(new Long(0x80010102L), ErrorMessages.MESSAGE_0X80010102);
		messages.put(new Long(0x80010103L), ErrorMessages.MESSAGE_0X80010103);
		messages.put(new Long(0x80010104L), ErrorMessages.MESSAGE_0X80010104);
		messages.put(new Long(0x80010105L), ErrorMessages.MESSAGE_0X80010105);
		messages.put(new Long(0x80010106L), ErrorMessages.MESSAGE_0X80010106);
		messages.put(new Long(0x80010107L), ErrorMessages.MESSAGE_0X80010107);
		messages.put(new Long(0x80010108L), ErrorMessages.MESSAGE_0X80010108);
		messages.put(new Long(0x80010109L), ErrorMessages.MESSAGE_0X80010109);
		messages.put(new Long(0x8001010AL), ErrorMessages.MESSAGE_0X8001010A);
		messages.put(new Long(0x8001010BL), ErrorMessages.MESSAGE_0X8001010B);
		messages.put(new Long(0x8001010CL), ErrorMessages.MESSAGE_0X8001010C);
		messages.put(new Long(0x8001010DL), ErrorMessages.MESSAGE_0X8001010D);
		messages.put(new Long(0x8001010EL), ErrorMessages.MESSAGE_0X8001010E);
		messages.put(new Long(0x8001010FL), ErrorMessages.MESSAGE_0X8001010F);
		messages.put(new Long(0x80010110L), ErrorMessages.MESSAGE_0X80010110);
		messages.put(new Long(0x80010111L), ErrorMessages.MESSAGE_0X80010111);
		messages.put(new Long(0x80010112L), ErrorMessages.MESSAGE_0X80010112);
		messages.put(new Long(errorCode80010113), ErrorMessages.MESSAGE_0X80010113);
		messages.put(new Long(errorCode80010114), ErrorMessages.MESSAGE_0X80010114);
		messages.put(new Long(0x80010115L), ErrorMessages.MESSAGE_0X80010115);
		messages.put(new Long(0x80010116L), ErrorMessages.MESSAGE_0X80010116);
		messages.put(new Long(0x80010117L), ErrorMessages.MESSAGE_0X80010117);
		messages.put(new Long(0x80010118L), ErrorMessages.MESSAGE_0X80010118);
		messages.put(new Long(0x80010119L), ErrorMessages.MESSAGE_0X80010119);
		messages.put(new Long(0x8001011AL), ErrorMessages.MESSAGE_0X8001011A);
		messages.put(new Long(errorCode8001011B), ErrorMessages.MESSAGE_0X8001011B);
		messages.put(new Long(0x8001011CL), ErrorMessages.MESSAGE_0X8001011C);
		messages.put(new Long(0x8001011DL), ErrorMessages.MESSAGE_0X8001011D);
		messages.put(new Long(errorCode8001FFFF), ErrorMessages.MESSAGE_0X8001FFFF);
		messages.put(new Long(0x80090001L), ErrorMessages.MESSAGE_0X80090001);
		messages.put(new Long(0x80090002L), ErrorMessages.MESSAGE_0X80090002);
		messages.put(new Long(0x80090003L), ErrorMessages.MESSAGE_0X80090003);
		messages.put(new Long(0x80090004L), ErrorMessages.MESSAGE_0X80090004);
		messages.put(new Long(0x80090005L), ErrorMessages.MESSAGE_0X80090005);
		messages.put(new Long(0x80090006L), ErrorMessages.MESSAGE_0X80090006);
		messages.put(new Long(0x80090007L), ErrorMessages.MESSAGE_0X80090007);
		messages.put(new Long(0x80090008L), ErrorMessages.MESSAGE_0X80090008);
		messages.put(new Long(0x80090009L), ErrorMessages.MESSAGE_0X80090009);
		messages.put(new Long(0x8009000AL), ErrorMessages.MESSAGE_0X8009000A);
		messages.put(new Long(0x8009000BL), ErrorMessages.MESSAGE_0X8009000B);
		messages.put(new Long(0x8009000CL), ErrorMessages.MESSAGE_0X8009000C);
		messages.put(new Long(0x8009000DL), ErrorMessages.MESSAGE_0X8009000D);
		messages.put(new Long(0x8009000EL), ErrorMessages.MESSAGE_0X8009000E);
		messages.put(new Long(0x8009000FL), ErrorMessages.MESSAGE_0X8009000F);
		messages.put(new Long(0x80090010L), ErrorMessages.MESSAGE_0X80090010);
		messages.put(new Long(0x80090011L), ErrorMessages.MESSAGE_0X80090011);
		messages.put(new Long(0x80090012L), ErrorMessages.MESSAGE_0X80090012);
		messages.put(new Long(0x80090013L), ErrorMessages.MESSAGE_0X80090013);
		messages.put(new Long(0x80090014L), ErrorMessages.MESSAGE_0X80090014);
		messages.put(new Long(0x80090015L), ErrorMessages.MESSAGE_0X80090015);
		messages.put(new Long(0x80090016L), ErrorMessages.MESSAGE_0X80090016);
		messages.put(new Long(0x80090017L), ErrorMessages.MESSAGE_0X80090017);
		messages.put(new Long(0x80090018L), ErrorMessages.MESSAGE_0X80090018);
		messages.put(new Long(0x80090019L), ErrorMessages.MESSAGE_0X80090019);
		messages.put(new Long(0x8009001AL), ErrorMessages.MESSAGE_0X8009001A);
		messages.put(new Long(0x8009001BL), ErrorMessages.MESSAGE_0X8009001B);
		messages.put(new Long(0x8009001CL), ErrorMessages.MESSAGE_0X8009001C);
		messages.put(new Long(0x8009001DL), ErrorMessages.MESSAGE_0X8009001D);
		messages.put(new Long(0x8009001EL), ErrorMessages.MESSAGE_0X8009001E);
		messages.put(new Long(0x8009001FL), ErrorMessages.MESSAGE_0X8009001F);
		messages.put(new Long(0x80090020L), ErrorMessages.MESSAGE_0X80090020);
		messages.put(new Long(0x80090021L), ErrorMessages.MESSAGE_0X80090021);
		messages.put(new Long(0x800B0001L), ErrorMessages.MESSAGE_0X800B0001);
		messages.put(new Long(0x800B0002L), ErrorMessages.MESSAGE_0X800B0002);
		messages.put(new Long(0x800B0003L), ErrorMessages.MESSAGE_0X800B0003);
		messages.put(new Long(0x800B0004L), ErrorMessages.MESSAGE_0X800B0004);
		messages.put(new Long(0x800B0005L), ErrorMessages.MESSAGE_0X800B0005);
		messages.put(new Long(0x800B0006L), ErrorMessages.MESSAGE_0X800B0006);
		messages.put(new Long(0x800B0007L), ErrorMessages.MESSAGE_0X800B0007);
		messages.put(new Long(0x800B0008L), ErrorMessages.MESSAGE_0X800B0008);
		messages.put(new Long(0x800B0009L), ErrorMessages.MESSAGE_0X800B0009);
		messages.put(new Long(0x800B000AL), ErrorMessages.MESSAGE_0X800B000A);
		messages.put(new Long(0x800B000BL), ErrorMessages.MESSAGE_0X800B000B);
		messages.put(new Long(0x800B0100L), ErrorMessages.MESSAGE_0X800B0100);
		messages.put(new Long(0x800B0101L), ErrorMessages.MESSAGE_0X800B0101);
		messages.put(new Long(0x800B0102L), ErrorMessages.MESSAGE_0X800B0102);
		messages.put(new Long(0x800B0103L), ErrorMessages.MESSAGE_0X800B0103);
		messages.put(new Long(0x800B0104L), ErrorMessages.MESSAGE_0X800B0104);
		messages.put(new Long(0x800B0105L), ErrorMessages.MESSAGE_0X800B0105);
		messages.put(new Long(0x800B0106L), ErrorMessages.MESSAGE_0X800B0106);
		messages.put(new Long(0x800B0107L), ErrorMessages.MESSAGE_0X800B0107);
		messages.put(new Long(0x800B0108L), ErrorMessages.MESSAGE_0X800B0108);
		messages.put(new Long(0x800B0109L), ErrorMessages.MESSAGE_0X800B0109);
		messages.put(new Long(0x800B010AL), ErrorMessages.MESSAGE_0X800B010A);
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
		return source;
	}

	/**
	 * Answers the description for this exception.
	 */

	public String getDescription() {
		return description;
	}

	/**
	 * Answers the error code for this exception.
	 */

	public long getCode() {
		return code;
	}

	/**
	 * Answers a string description of this exception.
	 */
	public String toString() {
		String result = new StringBuffer().append(decrypt("")).append(Long.toHexString(code)).append(decrypt("")).append(description).toString();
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
		this.code = 0x80020009L;
		java.io.StringWriter sw;
		java.io.PrintWriter pw;
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);
		t.printStackTrace(pw);
		this.source = sw.toString();
		this.description = "" + t;
	}

	void setCode(long code) {
		this.code = code;
	}

	/**
	 * Sets the interceptor that may supply the exception returned by fromThrowable.
	 * @param 	interceptor -- the exception interceptor.
	 */

	public static void setExceptionInterceptor(ExceptionInterceptor interceptor) {
		AutomationException.interceptor = interceptor;
	}

	/**
	 * Answers an AutomationException for a throwable.  The interceptor, if set, is asked first;
	 * an AutomationException is returned as it is, anything else is wrapped.
	 */

	static AutomationException fromThrowable(Throwable t) {
		// Pick a description (error message)
		String tDescription;
		String tSource = null;

		// Reflective calls wrap the thrown exception; use the target exception instead.
		if (t instanceof java.lang.reflect.InvocationTargetException) {
			t = ((java.lang.reflect.InvocationTargetException) t).getTargetException();
		}

		AutomationException result = null;

		if (interceptor != null) {
			result = interceptor.handleException(t);
		}
		if (result == null) {
			if (t instanceof AutomationException) {
				result = ((AutomationException) t);
			} else {
				java.io.StringWriter w = new java.io.StringWriter();
				java.io.PrintWriter pw = new java.io.PrintWriter(w);
				t.printStackTrace(pw);
				tSource = w.toString();
				tDescription = t.getMessage();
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

	AutomationException(String act_description, String description, long code) {
		super(new StringBuffer().append(decrypt("")).append(description).toString());
		if (description == null) {
			description = "";
		}
		this.source = act_description;
		this.description = description;
		this.code = code;
	}

	AutomationException(long code, String source) {
		this(source, (String) messages.get(new Long(code)), code);
	}

	AutomationException(long code) {
		this(code, "");
	}

	private static String decrypt(String p) {
		int cu;
		char[] ca = p.toCharArray();
		for (int i1 = 0, l1 = ca.length; i1 < l1; ++i1) {
			cu = ca[i1];
			int i = i1;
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
			ca[i1] = (char) cu;
		}
		return new String(ca);
	}

}
