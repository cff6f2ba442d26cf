package com.lantelio.jintegra;

class ErrorMessages
{
  // Cached class reference
  static Class cachedClass;

  public static String entry1070 = decodeString("");
  public static String entry1114 = decodeString("");
  public static String entry1115 = decodeString("");

  public static String entry1150 = decodeString("");
  public static String entry1151 = decodeString("");
  public static String entry1152 = decodeString("");
  public static String entry1153 = decodeString("");
  public static String entry1154 = decodeString("");

  public static String entry2202 = decodeString("");

  public static String entry2250 = decodeString("");

  public static String entry2401 = decodeString("");
  public static String entry2402 = decodeString("");
  public static String entry2404 = decodeString("");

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

  public static String entry1300 = decodeString("");
  public static String entry1301 = decodeString("");
  public static String entry1302 = decodeString("");
  public static String entry1303 = decodeString("");
}
