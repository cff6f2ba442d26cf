package com.lantelio.jintegra;

// Message strings for COM HRESULT codes, each decoded when the class is initialised.
class ErrorMessages
{
	static Class resourceClass;

	
	public static String _0X80004003L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80070006L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004004L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80004005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
	public static String _0X80070005L = com.lantelio.jintegra.ErrorMessages
			.decodeString("");

	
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

}
