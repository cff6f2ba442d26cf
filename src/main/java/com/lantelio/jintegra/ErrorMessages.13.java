package com.lantelio.jintegra;

class ErrorMessages
{
  static Class resourceClass;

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

  public static String LICENSE = decodeString( "" );

  public static String LOG_IMMEDIATELY_INVALID_LOG_LEVEL = decodeString( "" );

  public static String HOST_UNRECOGNIZED = decodeString( "" );

  public static String INVALID_LICENSE = decodeString( "" );

  public static String GET_NONEXISTENT_PORT_FROM_STRING_BINDING = decodeString( "" );

  public static String INVOKE = decodeString( "" );

  public static String INVOKING_METHOD_ON_OBJECT_OF_TYPE = decodeString( "" );
}
