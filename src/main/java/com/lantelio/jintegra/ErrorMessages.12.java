package com.lantelio.jintegra;

// Message constants, each decoded from its stored form when the class loads.
class ErrorMessages {
    static Class resourceClass;

    static public String CANNOT_USE_COM_OBJS=decodeString("");
    static public String CANNOT_USE_NATIVE_CODE_AS_INIT_FAILED=decodeString("");
    static public String CAN_ONLY_CONVERT_SINGLE_ELEMENT_STR_TO_CHARACTER=decodeString("");
    static public String CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO=decodeString("");
    static public String COM_INTERFACE_NOT_SUPPORTED=decodeString("");
    static public String COM_OBJ_REFERENCE_VIA_IID=decodeString("");
    static public String COM_VERSION_NOT_INITIALIZED=decodeString("");
    static public String COM_VERSION_NOT_INITIALIZED_IN_RPC=decodeString("");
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

}
