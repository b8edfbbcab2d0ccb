/*
 * Builds a new list holding the 42 names "s1" through "s42", in ascending order, on each call.
 */
package com.weltarix.wwephotosuit;

import java.util.ArrayList;

public class Dragon {
	public static ArrayList<String> getBirthdaySticker() {
		ArrayList<String> array = new ArrayList<String>();
		for (int i = 1; i <= 42; i++) {
			array.add("s" + i);
		}
		return array;
	}

}
