/*
 * Groups a list of TfInfo entries under a title string and prints both.
 */
package com.xj.common_lib.widget.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TfInfoSort implements Serializable {

	public String title;
	/**
	 * Starts as an empty ArrayList, so a new object has non-null data and toString prints [].
	 */
	public List<TfInfo> data = new ArrayList<TfInfo>();

	@Override
	public String toString() {
		return "TfInfoSort{" +
				"title='" + title + '\'' +
				", data=" + data +
				'}';
	}
}
