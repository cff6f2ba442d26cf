package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class ErrorMessages {

	public static String INTERNAL_ERROR_TRANSLATING;
	static{INTERNAL_ERROR_TRANSLATING = decodeString("");
	}
	public static String RPC_FAULT_RECEIVED;
	static{RPC_FAULT_RECEIVED = decodeString("");
	}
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
	public static String EXECUTOR_UNEXPECTED_ERROR;
	static{EXECUTOR_UNEXPECTED_ERROR = decodeString("");
	}
	
	private static Translate translator = (Translate)Manager.get(ErrorMessages.resourceClass == null ? (ErrorMessages.resourceClass = loadClass(decodeString(""))) : ErrorMessages.resourceClass, ErrorMessages.fallbackTranslatorClass == null ? (ErrorMessages.fallbackTranslatorClass = loadClass(decodeString(""))) : ErrorMessages.fallbackTranslatorClass);

	static Class resourceClass;
	static Class fallbackTranslatorClass;

	// Translate the constants.
	static {
		if (translator != null) {
			try {

				// perform translation on all declared fields
				// that hold Strings
				Field[] fields = (resourceClass == null ? (resourceClass = loadClass(decodeString(""))) : resourceClass).getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					Object fieldValue = fields[i].get(null);
					if (fieldValue instanceof String) {
						String stringFieldValue = (String)fieldValue;
						fields[i].set(null, translator.textOf(fieldName, stringFieldValue));
					}
				}

			}
			catch(Exception e) {
				throw new java.lang.RuntimeException(INTERNAL_ERROR_TRANSLATING + e);
			}
		}
	}
	
	// Methods for handling the resources. Perform parameter substitution.
	public static String translate(String tag, Object arg) {
		try {
		return MessageFormat.format(tag, new Object[] { arg });
		}catch(Exception e) {
		  String v = "";
		  return MessageFormat.format(tag, new Object[] {v});
		  
		}
	}

	public static String translate(String tag, boolean arg) {
		return MessageFormat.format(tag, new Object[] { new Boolean(arg) });
	}

	public static String translate(String tag, int arg) {
		return MessageFormat.format(tag, new Object[] { new Integer(arg) });
	}

	public static String translate(String tag, int arg, int arg2) {
		return MessageFormat.format(tag, new Object[] {
			new Integer(arg), new Integer(arg2)
		});
	}

	public static String translate(String tag, Object arg, Object arg2) {
		return MessageFormat.format(tag, new Object[] { arg, arg2 });
	}

	public static String translate(String tag, Object[] arg) {
		return MessageFormat.format(tag, arg);
	}
	
	static Class loadClass(String className) {
		try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }	
	}
	
private static String decodeString(String s) {
		// XOR each character with a repeating five-character key
		char[]x=s.toCharArray();
		int len=x.length;
		for(int i=0;i<len;i++) {
			int k;
			switch(i%5) { 
				case 0:k='j';break;
				case 1:k='t';break;
				case 2:k='#';break;
				case 3:k='l';break;
				default:k='"'; break;
			}
			x[i]^=k;
		}
		return new String(x);
	}
}
