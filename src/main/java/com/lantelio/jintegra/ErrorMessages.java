/*
 * Holds message texts as public static String fields and supplies helpers that format them. The
 * fields are filled once, in textual order, during class initialization. Most use decodeString,
 * some use encodeString, and some are set by a separate static block. The last static block asks
 * Manager for a Translate object and, if one comes back, uses reflection to replace each String
 * field with the text the translator returns for that field's name. Callers read a field and pass
 * it as a MessageFormat pattern to a translate overload, which puts the arguments into the {0} and
 * {1} placeholders.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * The class is package-private, so its public members can be reached only from
 * com.lantelio.jintegra or by reflection. None of the fields is final, and the translation block
 * depends on that: Field.set on a static final field throws IllegalAccessException, which would
 * end class initialization.
 */
class ErrorMessages {

    ////////////////////////////////////////////////////////////////////////////////
    //
    // static constants
    //
    ////////////////////////////////////////////////////////////////////////////////
    public static String  ROOT_VERSION = decodeString("");
    /**
     * Unlike its neighbours, this literal is not passed through decodeString, so it starts out
     * holding exactly what is written. It is still a String field, so the translation loop still
     * offers it to the translator under its own name.
     */
    public static String  SB_VERSION = "";
    /**
     * Built once from the two fields above, joined by one space, using their values at this point
     * of initialization. Later changes do not carry over. If the translator rewrites ROOT_VERSION
     * to "R2", this field keeps the old concatenation. It changes only when the loop reaches
     * CONFIG_VERSION itself and translates it as one whole string under its own name.
     */
    public static String  CONFIG_VERSION = ROOT_VERSION + " " + SB_VERSION;

    /**
     * Each decoded field gets its value exactly once, during class initialization. After that the
     * value changes only through the translation block or through an assignment by other code in
     * the package, since the field is public and not final.
     */
    public static String  EXCEPTION_REJECTING_CALL = decodeString("");
    public static String  OBJECT_EXPORT_BANNED = decodeString("");
    public static String  OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED = decodeString("");
     
    /**
     * The four NO_SPI_ messages are stored side by side, but no code in this class chooses between
     * them or tests the condition they name. The class only holds and formats text.
     */
    public static String  NO_SPI_SOCKET_MANAGER = decodeString("");
    public static String  NO_SPI_DES = decodeString("");
    public static String  NO_SPI_LICENSE = decodeString("");
    public static String  NO_SPI_THREAD_MANAGER = decodeString("");
    /**
     * NO_LICENSE, BAD_LICENSE and EXPIRED_LICENSE are separate fields, so the translator sees them
     * as three separate keys. A translation supplied for one leaves the other two untouched.
     */
    public static String  NO_LICENSE = decodeString("");
    public static String  BAD_LICENSE = decodeString("");
    public static String  EXPIRED_LICENSE = decodeString("");
    /**
     * This field is assigned here and assigned again by a static block much further down, which
     * runs later in textual order and overwrites this value. It is also the prefix of the
     * RuntimeException thrown when translation fails. Whether that prefix is already translated
     * depends on whether the loop had reached this field, and getDeclaredFields promises no order.
     */
    public static String  INTERNAL_ERROR_TRANSLATING = decodeString("");

    /**
     * Initialized independently of every other field. The decodeString calls share no state, so
     * reordering these declarations does not change any decoded value.
     */
    public static String  RPC_LISTENER_STARTED = decodeString("");

    public static String  REM_OR_TS = decodeString("");

    /**
     * Five thread-description texts are declared together. Each is its own field, and therefore
     * its own translation key, even though the names follow one pattern.
     */
    public static String  LOGGER_THREAD_DESC = decodeString("");
    public static String  NATIVE_INIT_THREAD_DESC = decodeString("");
    public static String  PONG_THREAD_DESC = decodeString("");
    public static String  CID_RH_THREAD_DESC = decodeString("");
    public static String  RH_THREAD_DESC = decodeString("");

    /**
     * These names are formed from an underscore, a number and L, and they are used as they stand.
     * A field's name is the only key the translator receives, so renaming one of these fields
     * changes which translation applies to it.
     */
    public static String  _5L = decodeString("");
    public static String  _12L = decodeString("");
    public static String  _14L = decodeString("");
    public static String  _32L = decodeString("");
    public static String  _33L = decodeString("");
    public static String  _58L = decodeString("");
    public static String  _59L = decodeString("");
    public static String  _64L = decodeString("");
    public static String  _65L = decodeString("");
    public static String  _67L = decodeString("");
    public static String  _68L = decodeString("");
    public static String  _69L = decodeString("");
    public static String  _70L = decodeString("");
    public static String  _71L = decodeString("");
    /**
     * The numbers in this run skip values, as between _71L and _86L. Only the declared names
     * exist, so reflective lookup of an undeclared name such as _72L throws NoSuchFieldException.
     */
    public static String  _86L = decodeString("");
    public static String  _89L = decodeString("");
    public static String  _100L = decodeString("");
    public static String  _101L = decodeString("");
    public static String  _102L = decodeString("");
    public static String  _103L = decodeString("");
    public static String  _109L = decodeString("");
    public static String  _111L = decodeString("");
    public static String  _230L = decodeString("");
    public static String  _231L = decodeString("");
    public static String  _232L = decodeString("");
    public static String  _233L = decodeString("");
    public static String  _234L = decodeString("");
    public static String  _240L = decodeString("");
    public static String  _995L = decodeString("");
    public static String  _996L = decodeString("");
    public static String  _997L = decodeString("");
    public static String  _998L = decodeString("");
    public static String  _1001L = decodeString("");
    public static String  _1056L = decodeString("");
    public static String  _1057L = decodeString("");
    public static String  _1058L = decodeString("");
    public static String  _1059L = decodeString("");
    public static String  _1060L = decodeString("");
    public static String  _1061L = decodeString("");
    public static String  _1062L = decodeString("");
    public static String  _1064L = decodeString("");
    public static String  _1067L = decodeString("");
    public static String  _1069L = decodeString("");

  /**
   * These fields switch to the entry prefix and a two-space indent, but they are initialized and
   * translated exactly like the underscore-named fields above.
   */
  public static String entry1070 = decodeString("");
  public static String entry1114 = decodeString("");
  public static String entry1115 = decodeString("");

  public static String entry1150 = decodeString("");
  public static String entry1151 = decodeString("");
  public static String entry1152 = decodeString("");
  public static String entry1153 = decodeString("");
  public static String entry1154 = decodeString("");

  /**
   * A single field sits alone between blank lines. The spacing has no effect on value or on
   * initialization order.
   */
  public static String entry2202 = decodeString("");

  public static String entry2250 = decodeString("");

  /**
   * entry2401, entry2402 and entry2404 are declared, and there is no entry2403. Each of the three
   * is a separate key for the translation loop.
   */
  public static String entry2401 = decodeString("");
  public static String entry2402 = decodeString("");
  public static String entry2404 = decodeString("");

  /**
   * The entry1200 run comes after entry2404 in the source, so it is initialized after it. That
   * order matters only relative to static code that reads these fields, because each decodeString
   * call depends on nothing but its own argument.
   */
  public static String entry1200 = decodeString("");
  public static String entry1201 = decodeString("");
  public static String entry1203 = decodeString("");
  public static String entry1204 = decodeString("");
  public static String entry1205 = decodeString("");
  public static String entry1206 = decodeString("");
  public static String entry1209 = decodeString("");
  public static String entry1210 = decodeString("");
  public static String entry1211 = decodeString("");
  public static String entry1212 = decodeString("");
  public static String entry1213 = decodeString("");
  public static String entry1214 = decodeString("");
  public static String entry1216 = decodeString("");
  public static String entry1217 = decodeString("");
  public static String entry1218 = decodeString("");
  public static String entry1219 = decodeString("");
  public static String entry1220 = decodeString("");
  public static String entry1221 = decodeString("");
  public static String entry1222 = decodeString("");
  public static String entry1223 = decodeString("");
  public static String entry1225 = decodeString("");
  public static String entry1226 = decodeString("");
  public static String entry1228 = decodeString("");
  public static String entry1229 = decodeString("");
  public static String entry1230 = decodeString("");
  public static String entry1231 = decodeString("");
  public static String entry1232 = decodeString("");
  public static String entry1233 = decodeString("");
  public static String entry1234 = decodeString("");
  public static String entry1235 = decodeString("");
  public static String entry1236 = decodeString("");
  public static String entry1237 = decodeString("");
  public static String entry1238 = decodeString("");
  public static String entry1239 = decodeString("");
  public static String entry1240 = decodeString("");
  public static String entry1241 = decodeString("");
  public static String entry1242 = decodeString("");
  public static String entry1243 = decodeString("");
  public static String entry1244 = decodeString("");
  public static String entry1245 = decodeString("");

  /**
   * After class initialization, each of these fields holds whatever the translation loop stored.
   * That is not necessarily the decoded literal shown here.
   */
  public static String entry1300 = decodeString("");
  public static String entry1301 = decodeString("");
  public static String entry1302 = decodeString("");
  public static String entry1303 = decodeString("");

// Public message constants, each initialised through decodeString.
    public static String stringConstant1304 = decodeString("");
    /**
     * Same decodeString initialization as the line above. The stringConstant prefix is only part
     * of the name and changes nothing about how the field is set.
     */
    public static String stringConstant1305 = decodeString("");
    public static String stringConstant1306 = decodeString("");
    public static String stringConstant1307 = decodeString("");
    public static String stringConstant1308 = decodeString("");
    public static String stringConstant1309 = decodeString("");
    public static String stringConstant1310 = decodeString("");
    public static String stringConstant1311 = decodeString("");
    public static String stringConstant1312 = decodeString("");
    public static String stringConstant1313 = decodeString("");
    public static String stringConstant1314 = decodeString("");
    public static String stringConstant1315 = decodeString("");
    public static String stringConstant1316 = decodeString("");
    public static String stringConstant1317 = decodeString("");
    public static String stringConstant1318 = decodeString("");
    public static String stringConstant1319 = decodeString("");
    public static String stringConstant1320 = decodeString("");
    public static String stringConstant1321 = decodeString("");
    public static String stringConstant1322 = decodeString("");
    public static String stringConstant1323 = decodeString("");
    public static String stringConstant1324 = decodeString("");
    public static String stringConstant1325 = decodeString("");
    public static String stringConstant1326 = decodeString("");
    public static String stringConstant1327 = decodeString("");
    public static String stringConstant1328 = decodeString("");
    public static String stringConstant1329 = decodeString("");
    public static String stringConstant1330 = decodeString("");
    public static String stringConstant1331 = decodeString("");
    public static String stringConstant1332 = decodeString("");
    public static String stringConstant1333 = decodeString("");
    public static String stringConstant1334 = decodeString("");
    public static String stringConstant1335 = decodeString("");
    public static String stringConstant1336 = decodeString("");
    public static String stringConstant1337 = decodeString("");
    public static String stringConstant1338 = decodeString("");
    /**
     * The run goes straight from stringConstant1338 to stringConstant1340. Reflective access by
     * the name stringConstant1339 would throw NoSuchFieldException.
     */
    public static String stringConstant1340 = decodeString("");
    public static String stringConstant1341 = decodeString("");
    public static String stringConstant1342 = decodeString("");
    public static String stringConstant1343 = decodeString("");
    public static String stringConstant1344 = decodeString("");
    public static String stringConstant1345 = decodeString("");
    public static String stringConstant1346 = decodeString("");
    public static String stringConstant1347 = decodeString("");
    public static String stringConstant1348 = decodeString("");
    public static String stringConstant1349 = decodeString("");
    public static String stringConstant1350 = decodeString("");
    public static String stringConstant1351 = decodeString("");
    public static String stringConstant1352 = decodeString("");
    public static String stringConstant1353 = decodeString("");
    public static String stringConstant1354 = decodeString("");
    public static String stringConstant1355 = decodeString("");

// Public text constants, each set by decoding a literal with decodeString.
    public static String text1356 = decodeString("");
    public static String text1357 = decodeString("");
    public static String text1358 = decodeString("");
    public static String text1359 = decodeString("");
    public static String text1360 = decodeString("");
    public static String text1361 = decodeString("");
    public static String text1362 = decodeString("");
    public static String text1363 = decodeString("");
    public static String text1364 = decodeString("");
    public static String text1365 = decodeString("");
    public static String text1366 = decodeString("");
    public static String text1367 = decodeString("");
    public static String text1368 = decodeString("");
    public static String text1369 = decodeString("");
    public static String text1370 = decodeString("");
    public static String text1371 = decodeString("");
    public static String text1372 = decodeString("");
    public static String text1373 = decodeString("");
    public static String text1374 = decodeString("");
    public static String text1375 = decodeString("");
    public static String text1376 = decodeString("");
    public static String text1377 = decodeString("");
    public static String text1378 = decodeString("");
    public static String text1379 = decodeString("");
    public static String text1380 = decodeString("");
    public static String text1381 = decodeString("");
    public static String text1382 = decodeString("");
    public static String text1383 = decodeString("");
    public static String text1384 = decodeString("");
    public static String text1385 = decodeString("");
    public static String text1386 = decodeString("");
    public static String text1387 = decodeString("");
    public static String text1388 = decodeString("");
    public static String text1389 = decodeString("");
    public static String text1390 = decodeString("");
    public static String text1391 = decodeString("");
    public static String text1392 = decodeString("");
    public static String text1393 = decodeString("");
    public static String text1394 = decodeString("");
    public static String text1395 = decodeString("");
    /**
     * The text numbering jumps from 1395 to 1459 and then to 1700. Only the declared names exist
     * as fields and as translation keys.
     */
    public static String text1459 = decodeString("");
    public static String text1460 = decodeString("");
    public static String text1700 = decodeString("");
    public static String text1701 = decodeString("");
    public static String text1702 = decodeString("");
    public static String text1703 = decodeString("");
    public static String text1704 = decodeString("");
    public static String text1705 = decodeString("");
    public static String text1706 = decodeString("");
    public static String text1707 = decodeString("");
    public static String text1708 = decodeString("");
    public static String text1709 = decodeString("");

// Message strings, each decoded once when the class is loaded.
    public static String errorMessage1710 = decodeString("");
    public static String errorMessage1711 = decodeString("");
    public static String errorMessage1712 = decodeString("");
    public static String errorMessage1713 = decodeString("");
    public static String errorMessage1714 = decodeString("");
    public static String errorMessage1715 = decodeString("");
    public static String errorMessage1716 = decodeString("");
    public static String errorMessage1717 = decodeString("");
    public static String errorMessage1718 = decodeString("");
    public static String errorMessage1719 = decodeString("");
    public static String errorMessage1720 = decodeString("");
    public static String errorMessage1721 = decodeString("");
    public static String errorMessage1722 = decodeString("");
    public static String errorMessage1723 = decodeString("");
    public static String errorMessage1724 = decodeString("");
    public static String errorMessage1725 = decodeString("");
    public static String errorMessage1726 = decodeString("");
    public static String errorMessage1727 = decodeString("");
    public static String errorMessage1728 = decodeString("");
    /**
     * errorMessage1729 is not declared, and neither are 1731, 1738 or 1776 further down. The
     * fields that are present are initialized one after another in the order written.
     */
    public static String errorMessage1730 = decodeString("");
    public static String errorMessage1732 = decodeString("");
    public static String errorMessage1733 = decodeString("");
    public static String errorMessage1734 = decodeString("");
    public static String errorMessage1735 = decodeString("");
    public static String errorMessage1736 = decodeString("");
    public static String errorMessage1737 = decodeString("");
    public static String errorMessage1739 = decodeString("");
    public static String errorMessage1740 = decodeString("");
    public static String errorMessage1741 = decodeString("");
    public static String errorMessage1742 = decodeString("");
    public static String errorMessage1743 = decodeString("");
    public static String errorMessage1744 = decodeString("");
    public static String errorMessage1745 = decodeString("");
    public static String errorMessage1746 = decodeString("");
    public static String errorMessage1747 = decodeString("");
    public static String errorMessage1748 = decodeString("");
    public static String errorMessage1749 = decodeString("");
    public static String errorMessage1750 = decodeString("");
    public static String errorMessage1751 = decodeString("");
    public static String errorMessage1752 = decodeString("");
    public static String errorMessage1753 = decodeString("");
    public static String errorMessage1754 = decodeString("");
    public static String errorMessage1755 = decodeString("");
    public static String errorMessage1756 = decodeString("");
    public static String errorMessage1757 = decodeString("");
    public static String errorMessage1758 = decodeString("");
    public static String errorMessage1759 = decodeString("");
    public static String errorMessage1760 = decodeString("");
    public static String errorMessage1761 = decodeString("");
    public static String errorMessage1762 = decodeString("");
    public static String errorMessage1763 = decodeString("");
    public static String errorMessage1764 = decodeString("");
    public static String errorMessage1765 = decodeString("");
    public static String errorMessage1766 = decodeString("");
    public static String errorMessage1767 = decodeString("");
    public static String errorMessage1768 = decodeString("");
    public static String errorMessage1769 = decodeString("");
    public static String errorMessage1770 = decodeString("");
    public static String errorMessage1771 = decodeString("");
    public static String errorMessage1772 = decodeString("");
    public static String errorMessage1773 = decodeString("");
    public static String errorMessage1774 = decodeString("");
    public static String errorMessage1775 = decodeString("");
    public static String errorMessage1777 = decodeString("");
    public static String errorMessage1778 = decodeString("");
    public static String errorMessage1779 = decodeString("");
    public static String errorMessage1780 = decodeString("");
    public static String errorMessage1781 = decodeString("");
    public static String errorMessage1782 = decodeString("");
    public static String errorMessage1783 = decodeString("");
    public static String errorMessage1784 = decodeString("");
    public static String errorMessage1785 = decodeString("");
    public static String errorMessage1786 = decodeString("");
    public static String errorMessage1787 = decodeString("");
	/**
	 * The message fields from here use tab indentation, and several lines carry trailing spaces.
	 * Layout like this does not affect the value any field receives.
	 */
	public static String message1788 = decodeString("");
	public static String message1789 = decodeString(""); 
	public static String message1790 = decodeString(""); 
	public static String message1791 = decodeString(""); 
	public static String message1792 = decodeString(""); 
	public static String message1793 = decodeString("");
	public static String message1794 = decodeString(""); 
	public static String message1795 = decodeString(""); 
	public static String message1796 = decodeString(""); 
	public static String message1797 = decodeString("");
	public static String message1798 = decodeString(""); 
	public static String message1799 = decodeString(""); 
	public static String message1800 = decodeString(""); 
	public static String message1801 = decodeString("");
	public static String message1802 = decodeString(""); 
	public static String message1803 = decodeString(""); 
	public static String message1804 = decodeString(""); 
	public static String message1805 = decodeString("");
	public static String message1806 = decodeString("");
	public static String message1807 = decodeString("");
	public static String message1808 = decodeString("");
	public static String message1809 = decodeString("");
	public static String message1810 = decodeString("");
	public static String message1811 = decodeString("");
	public static String message1812 = decodeString("");
	public static String message1813 = decodeString("");
	public static String message1814 = decodeString("");
	public static String message1815 = decodeString("");
	public static String message1816 = decodeString("");
	public static String message1817 = decodeString("");
	public static String message1818 = decodeString("");
	public static String message1819 = decodeString("");
	public static String message1820 = decodeString("");
	public static String message1821 = decodeString("");
	public static String message1822 = decodeString("");
	public static String message1823 = decodeString("");
	public static String message1824 = decodeString("");
	public static String message1825 = decodeString("");
	public static String message1826 = decodeString("");
	public static String message1827 = decodeString("");
	public static String message1828 = decodeString("");
	public static String message1829 = decodeString("");
	public static String message1830 = decodeString("");
	public static String message1831 = decodeString("");
	public static String message1832 = decodeString("");
	/**
	 * The message numbers resume at 1898 after 1832. As elsewhere, the names are plain
	 * identifiers, and nothing here maps a number to a field.
	 */
	public static String message1898 = decodeString("");
	public static String message1899 = decodeString("");
	public static String message1900 = decodeString("");
	public static String message1901 = decodeString("");
	public static String message1902 = decodeString("");
	public static String message1903 = decodeString("");
	public static String message1904 = decodeString("");
	public static String message1905 = decodeString("");
	public static String message1906 = decodeString("");
	public static String message1907 = decodeString("");
	public static String message1908 = decodeString("");
	public static String message1909 = decodeString("");
	public static String message1910 = decodeString("");
	public static String message1911 = decodeString("");
	public static String message1912 = decodeString("");
	public static String message1913 = decodeString("");
	/**
	 * message6118 stands apart numerically from the run above it. It is still initialized at this
	 * position in the static sequence, before the HRESULT fields.
	 */
	public static String message6118 = decodeString("");
	// Messages for the standard COM HRESULT codes
	public static String hresultUnexpected = decodeString("");
	/**
	 * The translator receives the field name, such as hresultNotImplemented, not any numeric code.
	 * Each of these five fields is looked up separately.
	 */
	public static String hresultNotImplemented = decodeString("");
	public static String hresultOutOfMemory = decodeString("");
	public static String hresultInvalidArg = decodeString("");
	public static String hresultNoInterface = decodeString("");

// Message strings for COM HRESULT codes, each decoded when the class is initialised.

	
	public static String _0X80004003L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * The call is written with the fully qualified class name, but it resolves to the same private
	 * decodeString. That method is reachable because the call is inside the declaring class. Each
	 * statement spans two lines yet initializes only one field.
	 */
	public static String _0X80070006L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004004L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80070005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * The _0X80000001L to _0X8000000AL run is initialized in the same order it appears. Each field
	 * is independent, so adding or removing one does not shift the values of the others.
	 */
	public static String _0X80000001L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000002L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000003L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000004L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000006L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000007L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000008L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80000009L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000000AL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * Nothing in this class turns a numeric value into the matching _0X field name. A caller has
	 * to name the field directly.
	 */
	public static String _0X80004006L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004007L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004008L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004009L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400AL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400BL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400CL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400DL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400EL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000400FL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004010L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004011L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004012L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004013L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004014L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004015L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004016L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004017L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004018L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004019L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401AL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401BL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401CL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401DL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401EL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8000401FL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004020L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004021L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * These fields move to names beginning _0X8004 followed by digits, but they are stored and
	 * later translated exactly like the _0X80004 fields above them.
	 */
	public static String _0X80040000L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040001L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040002L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040003L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040004L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040006L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040007L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040008L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040009L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000AL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000BL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000CL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000DL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000EL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004000FL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040010L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040011L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040012L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * The numbering jumps from _0X80040012L to _0X80040064L. Any name in between that is not
	 * declared here does not exist as a field.
	 */
	public static String _0X80040064L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040065L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040066L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040067L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040068L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040069L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004006AL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004006BL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004006CL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X8004006DL = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	/**
	 * Single-line and two-line declarations compile to the same kind of field. Only the textual
	 * position decides when each initializer runs.
	 */
	public static String _0X80040110L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040111L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040140L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040150L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040151L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040152L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040153L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80040154L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");


/**
 * Static strings named after status codes, each produced by the string decoding helper.
 */
  public static String _0X80040155L = decodeString("");
  /**
   * After the Javadoc, the declarations return to one line each and call decodeString directly,
   * without the class-name qualifier. The result is the same.
   */
  public static String _0X80040170L = decodeString("");
  public static String _0X80040180L = decodeString("");
  public static String _0X80040181L = decodeString("");
  public static String _0X800401A0L = decodeString("");
  public static String _0X800401A1L = decodeString("");
  public static String _0X800401C0L = decodeString("");
  public static String _0X800401C1L = decodeString("");
  public static String _0X800401C2L = decodeString("");
  public static String _0X800401C3L = decodeString("");
  public static String _0X800401C4L = decodeString("");
  public static String _0X800401C5L = decodeString("");
  public static String _0X800401D0L = decodeString("");
  public static String _0X800401D1L = decodeString("");
  public static String _0X800401D2L = decodeString("");
  public static String _0X800401D3L = decodeString("");
  public static String _0X800401D4L = decodeString("");
  public static String _0X800401E0L = decodeString("");
  public static String _0X800401E1L = decodeString("");
  public static String _0X800401E2L = decodeString("");
  public static String _0X800401E3L = decodeString("");
  public static String _0X800401E4L = decodeString("");
  public static String _0X800401E5L = decodeString("");
  public static String _0X800401E6L = decodeString("");
  public static String _0X800401E7L = decodeString("");
  public static String _0X800401E8L = decodeString("");
  public static String _0X800401E9L = decodeString("");
  public static String _0X800401EAL = decodeString("");
  public static String _0X800401EBL = decodeString("");
  public static String _0X800401ECL = decodeString("");
  public static String _0X800401EDL = decodeString("");
  public static String _0X800401EEL = decodeString("");
  public static String _0X800401EFL = decodeString("");
  public static String _0X800401F0L = decodeString("");
  public static String _0X800401F1L = decodeString("");
  public static String _0X800401F2L = decodeString("");
  public static String _0X800401F3L = decodeString("");
  public static String _0X800401F4L = decodeString("");
  public static String _0X800401F5L = decodeString("");
  public static String _0X800401F6L = decodeString("");
  public static String _0X800401F7L = decodeString("");
  public static String _0X800401F8L = decodeString("");
  public static String _0X800401F9L = decodeString("");
  public static String _0X800401FAL = decodeString("");
  public static String _0X800401FBL = decodeString("");
  public static String _0X800401FCL = decodeString("");
  public static String _0X800401FDL = decodeString("");
  public static String _0X800401FEL = decodeString("");
  public static String _0X800401FFL = decodeString("");
  /**
   * These names begin _0X0004 instead of _0X8, but the code treats them no differently. Each still
   * gets one decodeString result and one pass through the translator.
   */
  public static String _0X00040000L = decodeString("");
  public static String _0X00040001L = decodeString("");
  public static String _0X00040002L = decodeString("");
  public static String _0X00040100L = decodeString("");
  public static String _0X00040101L = decodeString("");
  public static String _0X00040102L = decodeString("");
  public static String _0X00040130L = decodeString("");
  public static String _0X00040140L = decodeString("");
  public static String _0X00040170L = decodeString("");
  public static String _0X00040171L = decodeString("");
  public static String _0X00040172L = decodeString("");
  public static String _0X00040180L = decodeString("");
  public static String _0X00040181L = decodeString("");
  public static String _0X00040182L = decodeString("");
  public static String _0X000401A0L = decodeString("");
  public static String _0X000401C0L = decodeString("");
  public static String _0X000401E2L = decodeString("");
  public static String _0X000401E4L = decodeString("");
  public static String _0X000401E5L = decodeString("");
  public static String _0X000401E6L = decodeString("");
  public static String _0X000401E7L = decodeString("");
  /**
   * The _0X8008 run ends with _0X00080012L at the line below. That field keeps the same
   * declaration form despite its different leading digits.
   */
  public static String _0X80080001L = decodeString("");
  public static String _0X80080002L = decodeString("");
  public static String _0X80080003L = decodeString("");
  public static String _0X80080004L = decodeString("");
  public static String _0X80080005L = decodeString("");
  public static String _0X80080006L = decodeString("");
  public static String _0X80080007L = decodeString("");
  public static String _0X80080008L = decodeString("");
  public static String _0X80080009L = decodeString("");
  public static String _0X80080010L = decodeString("");
  public static String _0X80080011L = decodeString("");
  public static String _0X00080012L = decodeString("");
  /**
   * From _0X80020001L the names skip _0X80020002L. The skipped name has no field and no
   * translation key.
   */
  public static String _0X80020001L = decodeString("");
  public static String _0X80020003L = decodeString("");
  public static String _0X80020004L = decodeString("");
  public static String _0X80020005L = decodeString("");
  public static String _0X80020006L = decodeString("");
  public static String _0X80020007L = decodeString("");
  public static String _0X80020008L = decodeString("");
  public static String _0X80020009L = decodeString("");
  public static String _0X8002000AL = decodeString("");
  public static String _0X8002000BL = decodeString("");
  public static String _0X8002000CL = decodeString("");
  public static String _0X8002000DL = decodeString("");
  public static String _0X8002000EL = decodeString("");
  public static String _0X8002000FL = decodeString("");
  public static String _0X80020010L = decodeString("");
  public static String _0X80020011L = decodeString("");
  public static String _0X80028016L = decodeString("");
  public static String _0X80028018L = decodeString("");
    public static String _0X80028019L = decodeString(""); 
    /**
     * One declaration with four declarators. Each name is its own static field, the initializers
     * run left to right, and getDeclaredFields lists each one separately, so all four are
     * translated individually.
     */
    public static String _0X8002801CL = decodeString(""),
    _0X8002801DL = decodeString(""),
    _0X80028027L = decodeString(""),
    _0X80028028L = decodeString("");
    /**
     * Seven fields are declared in a single statement. Moving a declarator between statements
     * changes nothing as long as the overall textual order is kept.
     */
    public static String _0X80028029L = decodeString(""),
    _0X8002802AL = decodeString(""),
    _0X8002802BL = decodeString(""),
    _0X8002802CL = decodeString(""),
    _0X8002802DL = decodeString(""),
    _0X8002802EL = decodeString(""),
    _0X8002802FL = decodeString("");
    /**
     * Four fields in one statement, with gaps between their numbers. Each still calls decodeString
     * once.
     */
    public static String _0X800288BDL = decodeString(""),
    _0X800288C5L = decodeString(""),
    _0X800288C6L = decodeString(""),
    _0X800288CFL = decodeString("");
    public static String _0X80028CA0L = decodeString(""),
    _0X80028CA1L = decodeString(""),
    _0X80028CA2L = decodeString(""),
    _0X80028CA3L = decodeString(""),
    _0X80029C4AL = decodeString("");
 /**
  * Two fields share one line. The left one, _0X80029C83L, is initialized first.
  */
 public static String _0X80029C83L = decodeString(""), _0X80029C84L = decodeString("");
    /**
     * Eighteen fields, _0X80010001L through _0X80010012L, are declared in one statement. Each
     * declarator's initializer finishes before the next one starts.
     */
    public static String _0X80010001L = decodeString(""),
    _0X80010002L = decodeString(""),
    _0X80010003L = decodeString(""),
    _0X80010004L = decodeString(""),
    _0X80010005L = decodeString(""),
    _0X80010006L = decodeString(""),
    _0X80010007L = decodeString(""),
    _0X80010008L = decodeString(""),
    _0X80010009L = decodeString(""),
    _0X8001000AL = decodeString(""),
    _0X8001000BL = decodeString(""),
    _0X8001000CL = decodeString(""),
    _0X8001000DL = decodeString(""),
    _0X8001000EL = decodeString(""),
    _0X8001000FL = decodeString(""),
    _0X80010010L = decodeString(""),
    _0X80010011L = decodeString(""),
    _0X80010012L = decodeString("");

    /**
     * Twenty-two fields, _0X80010100L through _0X80010115L, form one statement. This run is
     * separate from the one-per-line run that follows.
     */
    public static String _0X80010100L = decodeString(""),
    _0X80010101L = decodeString(""),
    _0X80010102L = decodeString(""),
    _0X80010103L = decodeString(""),
    _0X80010104L = decodeString(""),
    _0X80010105L = decodeString(""),
    _0X80010106L = decodeString(""),
    _0X80010107L = decodeString(""),
    _0X80010108L = decodeString(""),
    _0X80010109L = decodeString(""),
    _0X8001010AL = decodeString(""),
    _0X8001010BL = decodeString(""),
    _0X8001010CL = decodeString(""),
    _0X8001010DL = decodeString(""),
    _0X8001010EL = decodeString(""),
    _0X8001010FL = decodeString(""),
    _0X80010110L = decodeString(""),
    _0X80010111L = decodeString(""),
    _0X80010112L = decodeString(""),
    _0X80010113L = decodeString(""),
    _0X80010114L = decodeString(""),
    _0X80010115L = decodeString("");

// Error message strings, each one initialised by the decoding helper.

   public static String _0X80010116L = decodeString("");
   public static String _0X80010117L = decodeString("");
   public static String _0X80010118L = decodeString("");
   public static String _0X80010119L = decodeString("");
   public static String _0X8001011AL = decodeString("");
   public static String _0X8001011BL = decodeString("");
   public static String _0X8001011CL = decodeString("");
   public static String _0X8001011DL = decodeString("");
   /**
    * _0X8001FFFFL closes the _0X8001 names in this block, and the next names begin with _0X8009.
    * The declaration style stays one field per line.
    */
   public static String _0X8001FFFFL = decodeString("");
   public static String _0X80090001L = decodeString("");
   public static String _0X80090002L = decodeString("");
   public static String _0X80090003L = decodeString("");
   public static String _0X80090004L = decodeString("");
   public static String _0X80090005L = decodeString("");
   public static String _0X80090006L = decodeString("");
   public static String _0X80090007L = decodeString("");
   public static String _0X80090008L = decodeString("");
   public static String _0X80090009L = decodeString("");
   public static String _0X8009000AL = decodeString("");
   public static String _0X8009000BL = decodeString("");
   public static String _0X8009000CL = decodeString("");
   public static String _0X8009000DL = decodeString("");
   public static String _0X8009000EL = decodeString("");
   public static String _0X8009000FL = decodeString("");
   public static String _0X80090010L = decodeString("");
   public static String _0X80090011L = decodeString("");
   public static String _0X80090012L = decodeString("");
   public static String _0X80090013L = decodeString("");
   public static String _0X80090014L = decodeString("");
   public static String _0X80090015L = decodeString("");
   public static String _0X80090016L = decodeString("");
   public static String _0X80090017L = decodeString("");
   public static String _0X80090018L = decodeString("");
   public static String _0X80090019L = decodeString("");
   public static String _0X8009001AL = decodeString("");
   public static String _0X8009001BL = decodeString("");
   public static String _0X8009001CL = decodeString("");
   public static String _0X8009001DL = decodeString("");
   public static String _0X8009001EL = decodeString("");
   public static String _0X8009001FL = decodeString("");
   public static String _0X80090020L = decodeString("");
   public static String _0X80090021L = decodeString("");
   /**
    * The _0X800B names follow. As with every field, the translation key is the name exactly as
    * written, including upper-case hex letters and the trailing L.
    */
   public static String _0X800B0001L = decodeString("");
   public static String _0X800B0002L = decodeString("");
   public static String _0X800B0003L = decodeString("");
   public static String _0X800B0004L = decodeString("");
   public static String _0X800B0005L = decodeString("");
   public static String _0X800B0006L = decodeString("");
   public static String _0X800B0007L = decodeString("");
   public static String _0X800B0008L = decodeString("");
   public static String _0X800B0009L = decodeString("");
   public static String _0X800B000AL = decodeString("");
   public static String _0X800B000BL = decodeString("");
   public static String _0X800B0100L = decodeString("");
   public static String _0X800B0101L = decodeString("");
   public static String _0X800B0102L = decodeString("");
   public static String _0X800B0103L = decodeString("");
   public static String _0X800B0104L = decodeString("");
   public static String _0X800B0105L = decodeString("");
   public static String _0X800B0106L = decodeString("");
   public static String _0X800B0107L = decodeString("");
   public static String _0X800B0108L = decodeString("");
   public static String _0X800B0109L = decodeString("");
   public static String _0X800B010AL = decodeString("");
   /**
    * From here the names describe their message in words instead of a number. Reflection and
    * translation handle these fields the same way as the numbered ones.
    */
   public static String ADVISE_ON_AND_GAVE_EXCEPTION = decodeString("");
   public static String AFTER_OBJECT_NOT_FOUND = decodeString("");
   public static String ALL_LOCAL_PORTS_ARE_IN_USE = decodeString("");
   public static String ARGUMENT_NOT_COM_OBJECT = decodeString("");


// Error message texts, each decoded through decodeString when the class is initialized.


  public static String CANNOT_DISPLAY_THIS_OBJECT = decodeString("");
  public static String CANNOT_RECEIVE_CALLS = decodeString("");
  public static String CANNOT_SUBSCRIBE_TO_EVENTS = decodeString("");
  public static String ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER = decodeString("");
  /**
   * The two log-file messages below are separate fields. Each can be translated or reassigned
   * without affecting the other.
   */
  public static String CANNOT_CREATE_LOG_FILE = decodeString("");
  public static String CANNOT_CREATE_INTERNAL_LOG_FILE = decodeString("");
  public static String BEFORE_OBJECT_NOT_FOUND = decodeString("");
  public static String BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED = decodeString("");
  public static String ATTEMPT_TO_USE_ACTIVEX_IN_NON_NATIVE_MODE = decodeString("");
  public static String ATTEMPT_TO_SET_NATIVE_MODE = decodeString("");
  public static String ATTEMPT_TO_RELEASE_A_RELEASED_OBJECT = decodeString("");
  public static String CANNOT_CREATE_VARIANT_FOR = decodeString("");
  public static String CANNOT_FIND_CONTEXT_FOR_IID = decodeString("");
  public static String CANNOT_FIND_CLASS_TO_BUILD_RETURNED_ARRAY = decodeString("");
  public static String ARGUMENT_NOT_REMOTE_OBJECT = decodeString("");
  public static String ATTEMPT_TO_SEND_A_REF_TO_A_RELEASED_OBJ = decodeString("");
  public static String CALL_METHOD_ON_NONEXISTANT_IPID = decodeString("");
  public static String CANNOT_CONVERT_FROM_COM_VT_TO = decodeString("");
  public static String CANNOT_FIND_OBJECT_PROXY = decodeString("");
  public static String CANNOT_SEND_WITH = decodeString("");
  public static String CANNOT_READ_OBJREFS = decodeString("");
  public static String CANNOT_READ_OBJREFS_LOG_MESSAGE = decodeString("");
  public static String CANNOT_READ_VT = decodeString("");
  public static String ATTEMPT_TO_QUERY_INTERFACE_ON_A_RELEASED_OBJ = decodeString("");
  public static String ATTEMPT_TO_GET_REF_ON_A_RELEASED_OBJ = decodeString("");
  /**
   * The initializer continues on the next line, but the field still gets its value at this point
   * in the static sequence.
   */
  public static String ARRAYS_WITH_MORE_THAN_TWO_DIMENSIONS_NOT_SUPPORTED =
      decodeString("");
  public static String CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS = decodeString("");
  public static String ARRAYS_OF_TYPE_NOT_SUPPORTED = decodeString("");
  public static String CANNOT_HANDLE_COM_TYPE = decodeString("");
  public static String ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = decodeString("");
  public static String CANNOT_FIND_PROXY_EXCEPTION = decodeString("");
  public static String CANNOT_FIND_PROXY = decodeString("");
  public static String CANNOT_FIND_INTERFACE_DESC_FOR_THUNK = decodeString("");
  public static String ATTEMPT_TO_INVOKE_RPC_ON_A_RELEASED_OBJ = decodeString("");
  public static String ATTEMPT_TO_MARK_CONNECTION_HANDLER = decodeString("");
  public static String ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE = decodeString("");
  public static String ATTEMPT_TO_INVOKE_METHOD_BEFORE_VISIBLE = decodeString("");
  public static String ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD = decodeString("");
  public static String ATTEMPT_TO_INVOKE_METHOD_ON_PROPERTY = decodeString("");
  public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_RELEASED = decodeString("");
  public static String ATTEMPT_TO_INVOKE_METHOD_AFTER_ALL_OBJS_RELEASED = decodeString("");
  public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_DATE = decodeString("");
  /**
   * Same split across two lines as the array message above. The line break does not change when or
   * how the value is set.
   */
  public static String CANNOT_CONVERT_FROM_COM_IDISPATCH_TO_JAVA_BIG_DEC =
      decodeString("");
  public static String ATTEMPT_TO_CONSTRUCT_ARRAY_FROM_NON_ARRAY = decodeString("");
  public static String CANNOT_HANDLE_GETTING_VARIANT_ERROR = decodeString("");
  public static String CANNOT_HANDLE_GETTING_VARIANT_EXCEPTION = decodeString("");
  public static String CANNOT_GET_JVM_VERSION_INFO = decodeString("");
  public static String CANNOT_MAP_MEMID_TO_MEMBER = decodeString("");
  public static String ATTEMPT_TO_RELEASE_TOO_MANY_TIMES = decodeString("");
  public static String ATTEMPT_TO_RELEASE_NON_EXISTENT = decodeString("");
  public static String ATTEMPT_TO_RELEASE_ALL_TWICE = decodeString("");
  public static String CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS = decodeString("");
  public static String CANNOT_GET_LOCAL_HOST_ADDRESSES = decodeString("");
  public static String CANNOT_GET_LOCAL_HOST = decodeString("");
  public static String ATTEMPT_TO_CONSTRUCT_VARIANT_ERROR = decodeString("");
  public static String ATTEMPT_TO_CONSTRUCT_VARIANT_EXCEPTION = decodeString("");
  public static String ATTEMPT_TO_CONVERT_DISPATCH_TO = decodeString("");

// Message constants, each decoded from its stored form when the class loads.

    static public String CANNOT_USE_COM_OBJS=decodeString("");
    /**
     * The static public modifier order and the missing spaces around the equals sign are only
     * layout. These fields are identical in kind to the public static ones above.
     */
    static public String CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED=decodeString("");
    static public String CAN_ONLY_CONVERT_SINGLE_ELEMENT_STR_TO_CHARACTER=decodeString("");
    static public String CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO=decodeString("");
    static public String COM_INTERFACE_NOT_SUPPORTED=decodeString("");
    static public String COM_OBJ_REFERENCE_VIA_IID=decodeString("");
    static public String COM_VERSION_NOT_INITIALIZED=decodeString("");
    static public String COM_VERSION_NOT_INITIALIZED_IN_RPC=decodeString("");
    /**
     * This field is decoded on its own. Nothing in this class combines it with ROOT_VERSION,
     * SB_VERSION or CONFIG_VERSION.
     */
    static public String CONFIG_BANNER=decodeString("");
    static public String CONNECTION_LISTENER_REJECTED_CONNECTION=decodeString("");
    static public String CONNECTION_POINT_CONTAINER_NOT_DEFINED=decodeString("");
    static public String COOKIE_NOT_DEFINED=decodeString("");
    static public String CREATE_INSTANCE_FAILED=decodeString("");
    static public String CREATE_INSTANCE_EXCEPTION=decodeString("");
    static public String CUSTOM_OBJ_REF_RECEIVED_WITH_UNKNOWN_CLSID=decodeString("");
    static public String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_SEND=decodeString("");
    static public String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE=decodeString("");
    static public String DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE_2=decodeString("");
    /**
     * DELIBERATE_EXCEPTION and DELIBERATE_EXCEPTION_TO_PRINT_STACK_TRACE are plain text fields
     * here. This class throws no exception that uses them.
     */
    static public String DELIBERATE_EXCEPTION=decodeString("");
    static public String DELIBERATE_EXCEPTION_TO_PRINT_STACK_TRACE=decodeString("");
    static public String DO_NOT_KNOW_HOW_TO_MARSHAL=decodeString("");
    static public String DOMAIN_USER_PASSWORD_INCORRECT=decodeString("");
    static public String ELEMENT_IN_DATE_ARRAY_IS_NULL=decodeString("");
    static public String ERROR_ACTIVATING=decodeString("");
    static public String ERROR_ATTEMPTING_TO_REM_ADD_REF=decodeString("");
    static public String ERROR_CALLING_INITIALIZE_COM=decodeString("");
    static public String ERROR_CLOSING_ALL_CONNECTIONS=decodeString("");
    static public String ERROR_GETTING_PARAMETERS=decodeString("");
    static public String ERROR_INITIALISING_NATIVE_AUTH_SERVICES=decodeString("");
    static public String ERROR_PERFORMING_INITIAL_COMPLEX_PING=decodeString("");
    static public String ERROR_PERFORMING_SIMPLE_PING=decodeString("");
    static public String ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING=decodeString("");
    static public String ERROR_READING_CUSTOM_MARSHALLED_IRECORDINFO=decodeString("");
    static public String ERROR_RELEASING_ALL_OBJ_REFS=decodeString("");
    static public String ERROR_RELEASING_BATCHED_OBJ_REFS=decodeString("");
    static public String ERROR_USING_INTROSPECTION_ON=decodeString("");
    static public String EXCEPTION_INVOKING_MEMBER=decodeString("");
    static public String EXCEPTION_RELEASING_NATIVE_OBJ_REF=decodeString("");
    static public String EXCEPTION_START_OXID_RESOLVER=decodeString("");
    static public String EXPECTED_ACCEPTANCE_BUT_GOT=decodeString("");
    static public String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT=decodeString("");
    static public String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT_WHEN_CHANGING_CONTEXT=decodeString("");
    static public String EXPECTED_BIND_BUT_GOT=decodeString("");
    static public String EXPECTED_BIND_ACK_BUT_GOT=decodeString("");
    static public String EXPECTED_BIND_ACK_BUT_RECEIVED_PDU=decodeString("");
    static public String EXPECTED_REQUEST_BUT_GOT=decodeString("");
    static public String EXPECTED_RESPONSE_BUT_GOT=decodeString("");
    static public String EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT=decodeString("");
    static public String FAILED_TO_CONNECT_TO_HOST=decodeString("");
    static public String FAILED_TO_GET_DRAWING_SURFACE_INFO=decodeString("");
    static public String FAILED_TO_INITIALIZE_NATIVE_CODE_INVOCATION=decodeString("");
    static public String FAILED_TO_INITIALIZE_NATIVE_CODE_LIBRARY=decodeString("");
    static public String FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY=decodeString("");
    static public String FAILED_TO_RELEASE=decodeString("");
    static public String FIELD_NOT_FOUND_IN_STRUCT_CLASS=decodeString("");
    static public String FIND_CONNECTION_POINT_FAILED_ON=decodeString("");
    static public String FORWARD_DECLARED_ALL_TYPES_DEFINED=decodeString("");


  /**
   * The fields from here to INVOKING_METHOD_ON_OBJECT_OF_TYPE are separated by blank lines and put
   * spaces inside the call parentheses. Neither layout choice affects their values.
   */
  public static String MULTI_DIMENSIONAL_ARRAYS_NOT_SUPPORTED = decodeString( "" );

  public static String MARSHALLER_CANNOT_SET_VALUE = decodeString( "" );

  public static String MISMATCH_GETTING_VT = decodeString( "" );

  public static String MISMATCH_GETTING_VT_VARIANT = decodeString( "" );

  public static String INCOMPATIBLE_VERSIONS_FOR_DISPATCH = decodeString( "" );

  public static String HOST_NAME_AND_PORT_NUMBER_MISSING = decodeString( "" );

  public static String MARSHALLER_CANNOT_GET_FIELD = decodeString( "" );

  public static String MARSHALLER_CANNOT_SET_FIELD = decodeString( "" );

  public static String INTERFACE_IS_NULL = decodeString( "" );

  public static String METHOD_CANNOT_USE_IN_DCOM_MODE = decodeString( "" );

  public static String INTERFACE_DESC_EXCEPTION = decodeString( "" );

  public static String INTERFACE_DESC_ERROR_RESOLVING_WRAPPER_CLASS = decodeString( "" );

  public static String INTERFACE_DESC_ERROR_RESOLVING_TARGET_CLASS = decodeString( "" );

  public static String INTERFACE_DESC_INTERNAL_ERROR = decodeString( "" );

  public static String INTERFACE_NOT_SUPPORTED = decodeString( "" );

  public static String INITIALIZE_FAILED = decodeString( "" );

  public static String INITIALIZING_AUTH_EXCEPTION = decodeString( "" );

  public static String IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID = decodeString( "" );

  public static String IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID = decodeString( "" );

  public static String IREM_UNKNOWN_IID_NOT_SUPPORTED = decodeString( "" );

  public static String IOXID_RESOLVER_NO_DUAL_STRING_ARRAY = decodeString( "" );

  public static String IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  public static String ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  public static String IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  public static String ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  public static String ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  public static String ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED = decodeString( "" );

  public static String ITYPE_INFO_METHOD_NOT_IMPLEMENTED = decodeString( "" );

  /**
   * Decoded independently, not derived from ROOT_VERSION or CONFIG_VERSION. Changing one of those
   * fields therefore does not change this one.
   */
  public static String INTERNAL_VERSION = decodeString( "" );

  public static String INVALID_NAME = decodeString( "" );

  public static String INVALID_USE_OF_NULL_AUTH = decodeString( "" );

  public static String IS = decodeString( "" );

  public static String IDISPATCH_INVOKE_FOR_AN_EVENT = decodeString( "" );

  public static String IDISPATCH_INVOKE_ERROR_IN_RESPONSE = decodeString( "" );

  public static String IDISPATCH_INVOKE_GOT_ATTEMPT_TO_INVOKE_MEMBER = decodeString( "" );

  public static String IDISPATCH_INVOKE_ATTEMPT_ON_INVALID_MEMID = decodeString( "" );

  public static String IDISPATCH_INVOKE_NO_MEMBER_WITH_ID = decodeString( "" );

  public static String IDISPATCH_INVOKE_MEMBER_NOT_FOUND = decodeString( "" );

  public static String IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED = decodeString( "" );

  public static String IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER = decodeString( "" );

  public static String INVALID_RESPONSE_TO_NEGOTIATE_REQUEST = decodeString( "" );

  public static String IO_EXCEPTION_READING_FROM_SOCKET = decodeString( "" );

  public static String INTERNAL_ERROR_ON = decodeString( "" );

  public static String INSTANCIATE_CLASS_IN_UNREGISTERED_JVM = decodeString( "" );

  public static String KEY_CANNOT_BE_SPECIFIED = decodeString( "" );

  public static String JAVA_CLASS_NOT_SPECIFIED = decodeString( "" );

  public static String IF_JAVA_VER_1_4_PUT_JRE_BIN_ON_SYS_PATH = decodeString( "" );

  /**
   * LICENSE and INVALID_LICENSE are distinct from the NO_LICENSE, BAD_LICENSE and EXPIRED_LICENSE
   * fields near the top. All five are separate translation keys.
   */
  public static String LICENSE = decodeString( "" );

  public static String LOG_IMMEDIATELY_INVALID_LOG_LEVEL = decodeString( "" );

  public static String HOST_UNRECOGNIZED = decodeString( "" );

  public static String INVALID_LICENSE = decodeString( "" );

  public static String GET_NONEXISTENT_PORT_FROM_STRING_BINDING = decodeString( "" );

  public static String INVOKE = decodeString( "" );

  public static String INVOKING_METHOD_ON_OBJECT_OF_TYPE = decodeString( "" );

    /**
     * From here the initializer is encodeString, which returns its argument unchanged, so these
     * fields start with their literal exactly as written. They still pass through the translation
     * loop. Because decodeString changes every character of a non-empty input, swapping one helper
     * for the other in an initializer changes that field's text.
     */
    public static String NATIVE_OBJECT_REF_VIA_IID = encodeString("");
    public static String NBT_SESSION_REQUEST_FAILED = encodeString("");
    public static String NEGOTIATE_REQUEST_FAILED = encodeString("");
    public static String NO_AUTHENTICATION = encodeString("");
    public static String NON_DISPATCH_METHOD_INVOKED = encodeString("");
    public static String NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER = encodeString("");
    public static String NO_PPCP_IN_RESPONSE = encodeString("");
    public static String NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS = encodeString("");
    public static String NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT = encodeString("");
    public static String NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT = encodeString("");
    public static String NO_QI_RESULT = encodeString("");
    public static String NO_QI_RESULTS_IN_RESPONSE = encodeString("");
    public static String NO_SUCH_METHOD = encodeString("");
    public static String NO_SUCH_PROPERTY = encodeString("");
    public static String NOT_ENOUGH_DATA_IN_PDU = encodeString("");
    public static String OBJECT_EXPORTER_IPID_IS = encodeString("");
    public static String OBJECT_IS_NOT_REMOTE_OBJECT = encodeString("");
    public static String OBJECT_NOT_FOUND = encodeString("");
    public static String OBJECT_TO_RELEASE_IS_NOT_REMOTE_OBJECT = encodeString("");
    public static String OBJREF_SIG_NOT_FOUND = encodeString("");
    public static String OBJ_REF_MEOW_NOT_FOUND = encodeString("");
    public static String PARAMETER_IS_NULL = encodeString("");
    public static String PARAMETER_NOT_A_NUMBER = encodeString("");
    public static String PARAMETER_MUST_BE_SINGLE_ELEMENT_ARRAY = encodeString("");
    public static String PARAMETER_MUST_BE_ONE_ELEMENT_ARRAY = encodeString("");
    public static String PARAMETER_SHOULD_NOT_BE_NULL = encodeString("");
    public static String PASSING_VARIANTS_BY_REF_NOT_SUPPORTED = encodeString("");
    public static String PASSING_VARIANTS_BY_REF_NOT_SUPPORTED_WITH_VT = encodeString("");
    public static String PDU_FRAGMENT_SMALLER_THAN_STANDARD_RPC_HEADER = encodeString("");
    public static String PDU_HEADER_LARGER_THAN_BODY = encodeString("");
    public static String PING_CHECKER_HAS_DIED = encodeString("");
    /**
     * PRODUCT_NAME and PRODUCT_VERSION_IS also take their text directly from the literal through
     * encodeString. They are not combined with the version fields at the top of the class.
     */
    public static String PRODUCT_NAME = encodeString("");
    public static String PRODUCT_VERSION_IS = encodeString("");
    public static String PROXY_NOT_FOUND_OR_NOT_CREATED = encodeString("");
    public static String RECEIVED_A_REQUEST_WITH_NO_IPID = encodeString("");
    public static String RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD = encodeString("");
    public static String RECEIVED_ON = encodeString("");
    public static String RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID = encodeString("");
    public static String RELEASER_GOT_EXCEPTION = encodeString("");
    public static String REM_OBJECT_EXPORTER_TO_STRING = encodeString("");
    public static String REM_OXID_RESOLVER_TO_STRING = encodeString("");
    public static String REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER = encodeString("");
    public static String REDUCED_LOGGING = encodeString("");    
    public static String REQUEST_HANDLER_THREAD_CREATED_FOR_CID = encodeString("");
    public static String REQUEST_RECEIVED_ON_UNKNOWN_SET = encodeString("");
    public static String REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT = encodeString("");
    public static String REQUEST_RECEIVED_FOR_UNKNOWN_OXID = encodeString("");
    public static String RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID = encodeString("");
    public static String RESPONSE_LENGTH_WAS_NOT_ONE = encodeString("");
    public static String RESPONSE_STATUS_NOT_OK = encodeString("");
    public static String RPC_BIND_ERROR =  encodeString("");
    public static String RPC_BIND_PROTOCOL_ERROR = encodeString("");
    public static String RPC_CONNECTION_HANDLER_SEND_FAILED = encodeString("");
    public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED = encodeString("");
    public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED_UNEXPECTED = encodeString("");
    public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_2_FAILED = encodeString("");
    /**
     * This is the last field set through encodeString. The fields below are declared without an
     * initializer and assigned inside their own static blocks.
     */
    public static String RPC_EXPECTED_BIND_BUT_GOT = encodeString("");

	static{INTERNAL_ERROR_TRANSLATING = decodeString("");
	}
	/**
	 * Declared without an initializer, so it holds null until the block right below runs. Static
	 * blocks and field initializers run as one textual sequence, so an earlier initializer reading
	 * this field would see null. The block just above reassigns INTERNAL_ERROR_TRANSLATING with a
	 * new decodeString result.
	 */
	public static String RPC_FAULT_RECEIVED;
	static{RPC_FAULT_RECEIVED = decodeString("");
	}
	/**
	 * Same declare-then-assign pattern. The assignment runs well before the translation block,
	 * because that block comes later in the file.
	 */
	public static String RPC_PROTOCOL_ERROR;
	static{RPC_PROTOCOL_ERROR = decodeString("");
	}
	public static String SANITY_CHECK_ON_AUTH_TYPE_FAILED;
	static{SANITY_CHECK_ON_AUTH_TYPE_FAILED = decodeString("");
	}
	public static String SECURITY_EXCEPTION_OPENING_SOCKET;
	static{SECURITY_EXCEPTION_OPENING_SOCKET = decodeString("");
	}
	public static String SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT;
	static{SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT = decodeString("");
	}
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR;
	static{SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = decodeString("");
	}
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_EXCEPTION;
	static{SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_EXCEPTION = decodeString("");
	}
	public static String SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE;
	static{SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE = decodeString("");
	}
	public static String STRUCTURE_NULL_ON_SECOND_PASS;
	static{STRUCTURE_NULL_ON_SECOND_PASS = decodeString("");
	}
	public static String TARGET_NOT_INTERFACE_DESC_TARGET_CLASS;
	static{TARGET_NOT_INTERFACE_DESC_TARGET_CLASS = decodeString("");
	}
	public static String TERMINATING_WITH_EXCEPTION;
	static{TERMINATING_WITH_EXCEPTION = decodeString("");
	}
	/**
	 * Two related fields follow, each assigned by its own block. Either can be translated without
	 * the other.
	 */
	public static String THREW_NULL_POINTER_EXCEPTION;
	static{THREW_NULL_POINTER_EXCEPTION = decodeString("");
	}
	public static String THREW_NULL_POINTER_EXCEPTION_WAIT_AND_RETRY;
	static{THREW_NULL_POINTER_EXCEPTION_WAIT_AND_RETRY = decodeString("");
	}
	public static String TKIND_NOT_SUPPORTED;
	static{TKIND_NOT_SUPPORTED = decodeString("");
	}
	public static String TOO_MANY_DIMENSIONS;
	static{TOO_MANY_DIMENSIONS = decodeString("");
	}
	public static String TOO_MANY_SECURITY_BINDINGS;
	static{TOO_MANY_SECURITY_BINDINGS = decodeString("");
	}
	public static String TOO_MANY_STRING_BINDINGS;
	static{TOO_MANY_STRING_BINDINGS = decodeString("");
	}
	public static String TRACK_OBJECTS_IN_CURRENT_THREAD_NOT_CALLED;
	static{TRACK_OBJECTS_IN_CURRENT_THREAD_NOT_CALLED = decodeString("");
	}
	public static String TWO_DIMENSIONAL_ARRAYS_OF_TYPE_NOT_SUPPORTED;
	static{TWO_DIMENSIONAL_ARRAYS_OF_TYPE_NOT_SUPPORTED = decodeString("");
	}
	public static String UNABLE_TO_CREATE_LOG_FILE;
	static{UNABLE_TO_CREATE_LOG_FILE = decodeString("");
	}
	public static String UNABLE_TO_ESTABLISH_PURE_AUTH;
	static{UNABLE_TO_ESTABLISH_PURE_AUTH = decodeString("");
	}
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION;
	static{UNABLE_TO_ESTABLISH_RPC_CONNECTION = decodeString("");
	}
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION_TO_DCOM_SCM;
	static{UNABLE_TO_ESTABLISH_RPC_CONNECTION_TO_DCOM_SCM = decodeString("");
	}
	public static String UNABLE_TO_RECEIVE_CALLS;
	static{UNABLE_TO_RECEIVE_CALLS = decodeString("");
	}
	public static String UNADVISE_ON_AND_GAVE_ERROR;
	static{UNADVISE_ON_AND_GAVE_ERROR = decodeString("");
	}
	public static String UNCLAIMED_POINTER_IDS;
	static{UNCLAIMED_POINTER_IDS = decodeString("");
	}
	/**
	 * A short, general name, but the translator still looks it up under exactly this name.
	 */
	public static String UNEXPECTED;
	static{UNEXPECTED = decodeString("");
	}
	public static String UNEXPECTED_ERROR_AT_STAGE;
	static{UNEXPECTED_ERROR_AT_STAGE = decodeString("");
	}
	public static String UNEXPECTED_ERROR_INVOKING;
	static{UNEXPECTED_ERROR_INVOKING = decodeString("");
	}
	public static String UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST;
	static{UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST = decodeString("");
	}
	public static String UNEXPECTED_INVOKING;
	static{UNEXPECTED_INVOKING = decodeString("");
	}
	public static String UNEXPECTED_MESSAGE_TYPE_IN_SPDU;
	static{UNEXPECTED_MESSAGE_TYPE_IN_SPDU = decodeString("");
	}
	public static String UNEXPECTED_USING;
	static{UNEXPECTED_USING = decodeString("");
	}
	public static String UNEXPECTED_USING_AND_CHECK_IF_COMPILED;
	static{UNEXPECTED_USING_AND_CHECK_IF_COMPILED = decodeString("");
	}
	public static String UNHANDLED_ENUM_CONNECTION_POINTS_CALL;
	static{UNHANDLED_ENUM_CONNECTION_POINTS_CALL = decodeString("");
	}
	public static String UNIMPLEMENTED;
	static{UNIMPLEMENTED = decodeString("");
	}
	public static String UNIMPLEMENTED_INVOCATION;
	static{UNIMPLEMENTED_INVOCATION = decodeString("");
	}
	public static String UNKNOWN_ALIGNMENT_FOR;
	static{UNKNOWN_ALIGNMENT_FOR = decodeString("");
	}
	public static String UNKNOWN_COM_INTERFACE;
	static{UNKNOWN_COM_INTERFACE = decodeString("");
	}
	public static String UNKNOWN_STRUCT_CLASS;
	static{UNKNOWN_STRUCT_CLASS = decodeString("");
	}
	public static String UNKNOWN_STRUCT_UUID;
	static{UNKNOWN_STRUCT_UUID = decodeString("");
	}
	public static String UNREFERENCED_NOTIFIER_CHECKER_HAS_DIED;
	static{UNREFERENCED_NOTIFIER_CHECKER_HAS_DIED = decodeString("");
	}
	public static String UNREFERENCED_NOTIFIER_GOT_EXCEPTION;
	static{UNREFERENCED_NOTIFIER_GOT_EXCEPTION = decodeString("");
	}
	public static String VARIANT_NOT_SUPPORTED;
	static{VARIANT_NOT_SUPPORTED = decodeString("");
	}
	public static String VARIANT_NOT_SUPPORTED_FOR_PARAMETER;
	static{VARIANT_NOT_SUPPORTED_FOR_PARAMETER = decodeString("");
	}
	public static String WRAPPER_AROUND;
	static{WRAPPER_AROUND = decodeString("");
	}
	/**
	 * The last message field. It must stay above the translator field and the translation block.
	 * Otherwise that block would run first, this field would still be null, and the instanceof
	 * test would skip it.
	 */
	public static String EXECUTOR_UNEXPECTED_ERROR;
	static{EXECUTOR_UNEXPECTED_ERROR = decodeString("");
	}
	
	/**
	 * Initialized after every message field because it is declared after them. The result of
	 * Manager.get is cast to Translate, so a returned object of another type throws
	 * ClassCastException during class initialization. Its value is never a String, so the loop
	 * below leaves it alone.
	 */
	private static Translate translator = (Translate)Manager.get(ErrorMessages.class, TranslateImpl.class);

	// Translate the constants.
	static {
		// A null translator leaves every field at its decoded or literal value, and class
		// initialization finishes normally.
		if (translator != null) {
			// One try surrounds the whole loop. The first exception stops it: fields already
			// processed keep their translated values, the rest keep their original ones, and then
			// the exception is rethrown.
			try {

				// perform translation on all declared fields
				// that hold Strings
				Field[] fields = ErrorMessages.class.getDeclaredFields();
				// getDeclaredFields returns both private and public fields of this class, but not
				// inherited ones, and in no guaranteed order. A translation must therefore never
				// rely on another field already having been translated.
				for (int i = 0; i < fields.length; i++) {
					// The field's simple name, such as NO_LICENSE, is the lookup key. Renaming a
					// field changes the key its text is found under.
					String fieldName = fields[i].getName();
					// get(null) works because every field in this class is static; an instance
					// field would make it throw NullPointerException. Access to the private
					// translator field passes because the caller is the declaring class.
					Object fieldValue = fields[i].get(null);
					// This test skips the translator field and any field whose value is null,
					// because instanceof is false for null.
					if (fieldValue instanceof String) {
						String stringFieldValue = (String)fieldValue;
						// The name and the current value are both passed to textOf. Whatever it
						// returns, including null, becomes the field's new value.
						fields[i].set(null, translator.textOf(fieldName, stringFieldValue));
					}
				}

			}
			catch(Exception e) {
				// A RuntimeException thrown from a static initializer reaches the first user of
				// the class as ExceptionInInitializerError, and later uses fail with
				// NoClassDefFoundError. The message is the translating-error text followed by the
				// exception's toString.
				throw new java.lang.RuntimeException(INTERNAL_ERROR_TRANSLATING + e);
			}
		}
	}
	
	// Methods for handling the resources. Perform parameter substitution.
	public static String translate(String tag, Object arg) {
		// Wraps the argument in a one-element array, so an array passed here as a plain Object
		// counts as one argument. For example, translate("Cannot open {0}", "a.log") gives "Cannot
		// open a.log". A single quote starts a quoted run in a pattern, so "can't {0}" yields
		// "cant {0}" with no substitution.
		try {
		return MessageFormat.format(tag, new Object[] { arg });
		}catch(Exception e) {
		  // Reached when the first format call throws, for instance IllegalArgumentException when
		  // a {0,number} element is given a String.
		  String v = "";
		  // Formats again with an empty string as the argument. This call is outside the try, so a
		  // pattern with an unmatched brace, or a number element that rejects the String again,
		  // throws to the caller.
		  return MessageFormat.format(tag, new Object[] {v});
		  
		}
	}

	/**
	 * The flag is boxed, and MessageFormat prints it as true or false. There is no try here, so a
	 * malformed pattern throws IllegalArgumentException straight to the caller.
	 */
	public static String translate(String tag, boolean arg) {
		return MessageFormat.format(tag, new Object[] { new Boolean(arg) });
	}

	/**
	 * The value is boxed to Integer and formatted with the default locale's number format. So 8080
	 * appears as "8,080" under a locale that groups thousands with commas.
	 */
	public static String translate(String tag, int arg) {
		return MessageFormat.format(tag, new Object[] { new Integer(arg) });
	}

	/**
	 * The two ints fill {0} and {1} in that order. For example, translate("{0} of {1}", 3, 12)
	 * yields "3 of 12".
	 */
	public static String translate(String tag, int arg, int arg2) {
		return MessageFormat.format(tag, new Object[] {
			new Integer(arg), new Integer(arg2)
		});
	}

	/**
	 * The two objects fill {0} and {1}, and a null argument is printed as the word null.
	 */
	public static String translate(String tag, Object arg, Object arg2) {
		return MessageFormat.format(tag, new Object[] { arg, arg2 });
	}

	/**
	 * The array goes straight to MessageFormat as its argument array, and Java picks this overload
	 * over the Object one for an Object[] argument. A placeholder with no matching element, or any
	 * placeholder when the array is null, stays in the output as {n}.
	 */
	public static String translate(String tag, Object[] arg) {
		return MessageFormat.format(tag, arg);
	}
	
	/**
	 * Returns the very object it was given, not a transformed copy. It is package-private, while
	 * decodeString is private.
	 */
	static String encodeString(String s) {
		return s;
	}

/**
 * Works character by character on a copy of the input, and a null argument fails with
 * NullPointerException at toCharArray. Because XOR undoes itself, calling decodeString on its own
 * result gives back the original input.
 */
private static String decodeString(String s) {
		// XOR each character with a repeating five-character key
		char[]x=s.toCharArray();
		// The loop runs over the length of the copy, so it rewrites the copy's chars and never
		// touches the caller's String.
		int len=x.length;
		// i%5 chooses the key position: i = 7 gives 2 and the key '#', and i = 10 gives 0, so 'j'
		// comes around again.
		for(int i=0;i<len;i++) {
			int k;
			switch(i%5) { 
				case 0:k='j';break;
				case 1:k='t';break;
				case 2:k='#';break;
				case 3:k='l';break;
				// Reached only when i%5 is 4, because i starts at 0 and only grows, so the
				// remainder is never negative.
				default:k='"'; break;
			}
			// The compound XOR on a char narrows the int result back to char with no cast. No key
			// char is zero, so every character changes; for example, 'A' (0x41) ^ 'j' (0x6A) gives
			// 0x2B, which is '+'.
			x[i]^=k;
		}
		// The result is a new String with the same length as the input, since every character is
		// replaced in place and none are added or removed.
		return new String(x);
	}
}
