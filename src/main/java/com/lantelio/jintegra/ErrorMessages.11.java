package com.lantelio.jintegra;

// Error message texts, each decoded through decodeString when the class is initialized.
class ErrorMessages {

  static Class resourceClass;

  public static String CANNOT_DISPLAY_THIS_OBJECT = decodeString("");
  public static String CANNOT_RECEIVE_CALLS = decodeString("");
  public static String CANNOT_SUBSCRIBE_TO_EVENTS = decodeString("");
  public static String ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER = decodeString("");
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
}
