/*
 * Keeps one shared list of H5Bean entries and looks up a page version by matching a URL against
 * each entry's name.
 */
package com.ralveno.zkguanjia.http;

import com.ralveno.zkguanjia.http.response.Response000000;

import java.util.Iterator;
import java.util.List;

public class H5PageUrlUtils {
	
	/**
	 * Static, so every caller sees the last list passed to setH5BeanList. It is null until that
	 * call.
	 */
	private static List<Response000000.H5Bean> h5BeanList;
	
	public static void setH5BeanList(List<Response000000.H5Bean> h5BeanList){
		H5PageUrlUtils.h5BeanList = h5BeanList;
	}

	/**
	 * Returns the version of the first bean, in list order, whose name is a substring of url. For
	 * example, a URL containing "exam" and a bean named "exam" with version 3 give 3. A null list
	 * or no match gives 0.
	 */
	public static int getH5Version(String url){
		if(h5BeanList != null){
			Iterator<Response000000.H5Bean> iterator = h5BeanList.iterator();
			while(iterator.hasNext()){
				Response000000.H5Bean hb = iterator.next();
				if(url.contains(hb.name))
					return hb.version;
			}
		}
		return 0;
	}
	
}
