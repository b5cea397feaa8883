package org.tordadex.Util;

import java.util.Collection;

/**
 * Contains utilities to help debugging or checking general errors.
 * 
 *
 */
public class CheckUtils {

	/**
	 * Throws if object is null.
	 * 
	 * @param object
	 * @param objectName
	 */
	public static void checkNull(Object object, String objectName) 
		throws IllegalArgumentException {
		if (object == null) {
			throw new IllegalArgumentException("Parameter " + objectName + " must not be null.");
		}
	}
	
	/**
	 * Throws if the collection is smaller than size.
	 * 
	 * @param c
	 * @param objectName
	 * @param size
	 * @throws IllegalArgumentException
	 */
	public static void checkSize(Collection c, String objectName, int size) {
		// Null is tested first, so a null collection gets the null message instead of failing on
		// size().
		checkNull(c, objectName);
		// Only a minimum is enforced; a size of zero or below accepts any non-null collection.
		if (c.size() < size) {
			throw new IllegalArgumentException("Parameter " + objectName + " must contain at least " 
					+ size + " elements, but it only has " + c.size() + ".");
		}
	}

	/**
	 * Throws if the array is smaller than size.
	 * 
	 * @param c
	 * @param objectName
	 * @param size
	 * @throws IllegalArgumentException
	 */
	public static void checkSize(Object[] c, String objectName, int size) {
		// Same rules as the collection overload, applied to the array length.
		checkNull(c, objectName);
		if (c.length < size) {
			throw new IllegalArgumentException("Parameter " + objectName + " must contain at least " 
					+ size + " elements, but it only has " + c.length + ".");
		}
	}

}
