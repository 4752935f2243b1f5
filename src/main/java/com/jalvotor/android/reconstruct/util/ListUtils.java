/*
 * Treats a null list the same as a list with no elements.
 */
package com.jalvotor.android.reconstruct.util;

import java.util.List;

public class ListUtils {
	public static boolean isEmpty(List<?> input){
		return input == null || input.size() == 0;
	}
}
