/*
 * Keeps a table of Dispatch wrappers keyed by long ids and mirrors each addition and removal onto
 * a target object through the reflective addMethod and removeMethod. registerObject wraps a
 * StdObjRef using the wrapper's one-Object constructor, hands the wrapper to addMethod and only
 * then assigns an id. releaseDispatch takes an id back out and calls removeMethod. enumerateRefs
 * pages through the ids per connection with an Enumeration that is kept between calls, and
 * removeEnumerator discards it so the next pass starts from the beginning.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class manages a table of <code>Dispatch</code> instances keyed by id.
 * 
 */
final class DispatchTable {

	/**
	 * Static, so all tables draw from one counter. It starts at 1, so 0 is never issued as an id.
	 */
	static long nextId = 1;

	Object target;
	Method addMethod;
	Method removeMethod;
	Uuid iid;

	Object owner;

	Constructor wrapperConstructor;

	Hashtable dispatches = new Hashtable();

	/**
	 * Maps each connection to its in-progress Enumeration over the keys of dispatches, letting
	 * successive enumerateRefs calls resume where the last one stopped.
	 */
	Hashtable enumerators = new Hashtable();

	Object getOwner() {
		return owner;
	}
	Uuid getIid() {
		return iid;
	}

	DispatchTable(Object target, Method addMethod, Method removeMethod,
			Class wrapperClass, Object owner, Uuid iid)
			throws NoSuchMethodException {
		this.target = target;
		this.addMethod = addMethod;
		this.removeMethod = removeMethod;
		this.owner = owner;
		this.iid = iid;
		// The wrapper class must have a public constructor taking a single Object. Otherwise
		// NoSuchMethodException is thrown here rather than later in registerObject.
		wrapperConstructor = wrapperClass
				.getConstructor(Object.class);
	}

	DispatchTable(Object target, Method addMethod, Method removeMethod,
                                        String wrapperClassName, Object owner, Uuid iid) throws
            ClassNotFoundException, NoSuchMethodException {
		// Loads the wrapper class from the given name combined with a decoded suffix, then
		// delegates to the Class-based constructor.
		this(target, addMethod, removeMethod,
				Class.forName(wrapperClassName
						+ decodeString("")), owner, iid);
	}

	long registerObject(StdObjRef objRef)
			throws InstantiationException, IllegalAccessException,
			InvocationTargetException {
		Object[] params = new Object[] { objRef };
		Dispatch dispatch = (Dispatch) wrapperConstructor
				.newInstance(params);

		// make sure that the dispatch's objRef is the one we are dealing with
		try {
			// queryInterface may leave the wrapper holding a different objRef. If so, the
			// passed-in one is released. An IOException is ignored and registration continues with
			// whatever the wrapper holds.
			dispatch.queryInterface();
			if (dispatch.getObjRef() != objRef)
				Cleaner.release(objRef);
		} catch (IOException ignore) {
		}

		// Reuses the array so that addMethod receives the wrapper, not the raw reference.
		params[0] = dispatch;

		Log.log(3, decodeString("") + addMethod);
		addMethod.invoke(target, params);
		// The id is taken only after addMethod succeeds. A failing add throws
		// InvocationTargetException without consuming an id or storing the wrapper.
		long objId = nextId++;
		dispatches.put(new Long(objId), dispatch);

		Log.logInfo(decodeString("") + objId + decodeString("")
				+ dispatches);

		return objId;
	}

	Dispatch releaseDispatch(long id) throws IllegalAccessException,
			InvocationTargetException {

		// An unknown id yields null here, and that null is still passed to removeMethod and
		// Cleaner.release.
		Dispatch dispatch = (Dispatch) dispatches.remove(new Long(id));

		Log.logInfo(decodeString("") + id + decodeString("") + dispatches);

		Object[] params = new Object[] { dispatch };
		removeMethod.invoke(target, params);
		Cleaner.release(dispatch);
		return dispatch;
	}

	int enumerateRefs(Object connection, long[] objIds, StdObjRef[] references)
			throws IOException {
		int count = 0;

		Enumeration e = (Enumeration) enumerators.get(connection);
		Log.log(3, decodeString("") + connection + decodeString("") + e);

		if (e == null) {
			e = dispatches.keys();
			enumerators.put(connection, e);
		}

		// Fills at most objIds.length entries, so references must be at least that long.
		while (count < objIds.length) {
			if (!e.hasMoreElements()) {
				Log.log(3, decodeString("") + connection + decodeString("") + count
						+ decodeString(""));
				// Returning fewer than the array length marks the end. The enumerator stays stored
				// until removeEnumerator is called. For example, with 5 ids and arrays of length
				// 2, successive calls return 2, 2 and then 1.
				return count;
			}

			Long objId = (Long) e.nextElement();
			// The id is written before the null check. A skipped id's slot is overwritten by the
			// next id, because count does not advance.
			objIds[count] = objId.longValue();

			Dispatch disp = (Dispatch) dispatches.get(objId);
			if (disp == null) // released since the enumeration began
				continue;
			references[count] = disp.getObjRef();
			count++;
		}

		Log.log(3, decodeString("") + connection + decodeString("") + objIds.length
				+ decodeString(""));
		// A full array means more ids may follow, and the caller should call again with the same
		// connection.
		return objIds.length;
	}

	void removeEnumerator(Object connection) {
		Log.log(3, decodeString("") + connection + decodeString(""));
		enumerators.remove(connection);
	}

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        // XORs each character with one of five keys chosen by its position modulo 5, so applying
        // it twice returns the original text.
        char[] chars = string.toCharArray();
        for (int charctr = 0; charctr < chars.length; charctr++) {
            int intVal = (int) chars[charctr];
            int modVal = charctr % 5;
            switch (modVal) {
                case 0:
                    intVal = intVal ^ 47;
                    break;
                case 1:
                    intVal = intVal ^ 7;
                    break;
                case 2:
                    intVal = intVal ^ 72;
                    break;
                case 3:
                    intVal = intVal ^ 36;
                    break;
                default:
                    intVal = intVal ^ 83;
                    break;
            }
            chars[charctr] = (char) intVal;
        }
        return new String(chars);
    }
}
