package com.lantelio.jintegra;

class ErrorMessages
{
    static Class resourceClass;
    public static String _0X80028019L = decodeString(""); 
    public static String _0X8002801CL = decodeString(""),
    _0X8002801DL = decodeString(""),
    _0X80028027L = decodeString(""),
    _0X80028028L = decodeString("");
    public static String _0X80028029L = decodeString(""),
    _0X8002802AL = decodeString(""),
    _0X8002802BL = decodeString(""),
    _0X8002802CL = decodeString(""),
    _0X8002802DL = decodeString(""),
    _0X8002802EL = decodeString(""),
    _0X8002802FL = decodeString("");
    public static String _0X800288BDL = decodeString(""),
    _0X800288C5L = decodeString(""),
    _0X800288C6L = decodeString(""),
    _0X800288CFL = decodeString("");
    public static String _0X80028CA0L = decodeString(""),
    _0X80028CA1L = decodeString(""),
    _0X80028CA2L = decodeString(""),
    _0X80028CA3L = decodeString(""),
    _0X80029C4AL = decodeString("");
 public static String _0X80029C83L = decodeString(""), _0X80029C84L = decodeString("");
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
}
