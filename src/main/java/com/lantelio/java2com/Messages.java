/*
 * Keeps every message text as a public static String field and fills in argument placeholders with
 * MessageFormat. Each field starts as decodeString of its literal. The static initializer then
 * asks Manager for a Translate object for this class. If it gets one, it reads every declared
 * field by reflection and replaces each String value with translator.textOf(field name, current
 * text). Field initializers appear before the static block, so they run first and the translator
 * sees the decoded defaults.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.TranslateImpl;
import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * Message texts. If a translator is available, every String field is
 * replaced at class load with the translator's text for that field's name.
 */
class Messages {
	
	/**
	 * Cached class references, filled on first use by the conditional expressions in the static
	 * block. The Manager call sets translateClass to Messages, so the field listing below reads
	 * this class's own fields.
	 */
	static Class translateClass, managerClass;

	public static String PRODUCT_VERSION = decodeString(""),
			ABOUT = decodeString(""),
			ABOUT_COPYRIGHT_1 = decodeString(""),
			ABOUT_COPYRIGHT_2 = decodeString(""),
			ABOUT_DIALOG_TITLE = decodeString(""),
			ABOUT_PRODUCT_NAME = decodeString(""),
			ABOUT_TOOL_NAME = decodeString(""),
			ADD = decodeString(""),
			ADD_CLASS_NAME_MAP = decodeString(""),
			ADD_MEMBER_NAME_MAP = decodeString(""),
			ADDING_TYPE = decodeString(""),
			ANALYZING_CLASS = decodeString(""),
			AUTO_SAVE_SETTINGS_ON_EXIT = decodeString(""),
			CANCEL = decodeString(""),
			CANNOT_FIND_WRAPPER_FOR = decodeString(""),
			CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE = decodeString(""),
			CHAR_EXPECTED = decodeString(""),
			CLASS_DIALOG_TITLE = decodeString(""),
			CLOSE = decodeString(""),
			CLOSE_TAG_NAME_NOT_MATCHED = decodeString(""),
			COM_NAME = decodeString(""),
			COMPANY = decodeString(""),
			CONTACT_EMAIL = decodeString(""),
			CREATING_TYPE_LIB = decodeString(""),
			CREATING_WRAPPER_FOR = decodeString(""),
			DUMP_ANALYSIS = decodeString(""),
			EXISTING_CLASSES_INTERFACES = decodeString(""),
			EXISTING_NAME_CHANGES = decodeString(""),
			GENERATE = decodeString(""),
			GENERATED_WRAPPERS_WILL_NOT_COMPILE = decodeString(""),
			INTERNAL_ERROR_TRANSLATING = decodeString(""),
			JAVA_CLASS_INTERFACE = decodeString(""),
			JAVA_CLASSES_AND_INTERFACES = decodeString(""),
			LICENSE_CODE = decodeString(""),
			LICENSE_INFORMATION = decodeString(""),
			LOAD = decodeString(""),
			LOAD_LICENSE_DIALOG_TITLE = decodeString(""),
			LOAD_SETTINGS = decodeString(""),
			LOAD_SETTINGS_DIALOG_TITLE = decodeString(""),
			MAIN_DIALOG_TITLE = decodeString(""),
			MAIN_HELP_MESSAGE = decodeString(""),
			MEMBER = decodeString(""),
			METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD = decodeString(""),
			METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC = decodeString(""),
			NAME_EXPECTED = decodeString(""),
			NAME_OF_GENERATED_IDL_FILE = decodeString(""),
			NAMES = decodeString(""),
			NAMES_DIALOG_TITLE = decodeString(""),
			NEW_NAME = decodeString(""),
			OK = decodeString(""),
			OUTPUT_DIRECTORY = decodeString(""),
			OUTPUT_DIRECTORY_DIALOG_TITLE = decodeString(""),
			REMOVE = decodeString(""),
			REMOVE_SELECTED = decodeString(""),
			SAVE = decodeString(""),
			SAVE_LICENSE_DIALOG_TITLE = decodeString(""),
			SAVE_SETTINGS = decodeString(""),
			SAVE_SETTINGS_DIALOG_TITLE = decodeString(""),
			SETTINGS_FILE_NOT_EXIST = decodeString(""),
			SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED = decodeString(""),
			SETTINGS_LOADED_FROM = decodeString(""),
			SETTINGS_SAVED_TO = decodeString(""),
			THERE_WERE_WARNINGS = decodeString(""),
			TYPE_LIBRARY_NAME_NOT_SPECIFIED = decodeString(""),
			TYPE_LIBRARY_NAME_NO_WHITESPACE = decodeString(""),
			UNEXPECTED_EXCEPTION = decodeString(""),
			UNEXPECTED_EXCEPTION_TEXT = decodeString(""),
			UNKNOWN_TH = decodeString(""),
			WAS_GENERATED_BY_COM2JAVA = decodeString(""),
			YES = decodeString("");

	/**
	 * Null when Manager returns no translator, and then every message keeps its decoded default.
	 */
	private static Translate translator;
	static {
		translator = (Translate) Manager.get(translateClass == null ? (translateClass = Messages.class) : translateClass, managerClass == null ? (managerClass = TranslateImpl.class) : managerClass);
		if (translator != null) {
			try {
				Field fields[] = (translateClass == null ? (translateClass = loadClass(decodeString(""))) : translateClass).getDeclaredFields();
				for (int i = 0; (Main.flag != 0 && i == 0) || i < fields.length; i++) {
					String name = fields[i].getName();
					// Passing null to Field.get reads a static value. The Class and Translate
					// fields are listed here too, but only String values are replaced.
					Object value = fields[i].get(null);
					if (value instanceof String) {
						String source = (String) value;
						String dest = translator.textOf(name, source);
						fields[i].set(null, dest);
					}
				}
			} catch (Exception ex) {
				// Any reflection failure, such as an IllegalAccessException, stops class loading.
				// The message text used here may already be the translated one, because fields are
				// replaced in listing order.
				throw new RuntimeException(
					INTERNAL_ERROR_TRANSLATING + ex);
			}
		}
	}

	/**
	 * Formats str with one argument: translate("{0} missing", "X") gives "X missing".
	 * MessageFormat treats a single quote as a quoting character, so a message needs two quotes to
	 * show one.
	 */
	public static String translate(String str, Object a1) {
		return MessageFormat.format(str, new Object[] { a1});
	}
	
	public static String translate(String str, boolean a1) {
		return MessageFormat.format(str, new Object[] { new Boolean(a1)});
	}

	public static String translate(String str, int a1) {
		return MessageFormat.format(str, new Object[] { new Integer(a1)});
	}

	/**
	 * translate("{0} of {1}", 3, 10) gives "3 of 10". MessageFormat applies locale number
	 * formatting, so 1000 becomes "1,000" in an English locale.
	 */
	public static String translate(String str, int a1, int a2) {
		return MessageFormat.format(str, new Object[] { new Integer(a1), new Integer(a2)});
	}
	
	public static String translate(String str, Object a1, Object a2) {
		return MessageFormat.format(str, new Object[] { a1, a2});
	}

	public static String translate(String str, Object args[]) {
		return MessageFormat.format(str, args);
	}
	
	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError, an Error, so callers such as the
	 * static initializer need no checked-exception handling.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
    /**
     * XORs each character with a five-value key chosen by position: character i uses key entry i
     * mod 5, so characters 0 and 5 share a key. Applying it twice returns the input, and the
     * output length equals the input length.
     */
    private static String decodeString(String data) {
    char[] c=data.toCharArray();
    int len=c.length;
    for (int i=0;i<len;++i) {
    int b;
    switch (i%5) {
    case 0: b=49; break;
    case 1: b=41; break;
    case 2: b=110; break;
    case 3: b=54; break;
    default: b=18; break;
    }
    c[i]^=b;
    }
        return new String(c);
    }
}
