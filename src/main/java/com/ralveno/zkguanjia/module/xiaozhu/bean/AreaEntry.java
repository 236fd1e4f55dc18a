/*
 * Plain data holder pairing an id with a list of nested area records, each carrying a name, full
 * name, parent id and tree path.
 */
package com.ralveno.zkguanjia.module.xiaozhu.bean;

import java.util.List;

public class AreaEntry {

	public int id;
	public List<AreaItem> area;
	
	
	/**省市区实体*/
	public static final class AreaItem{
		public int id;
		/**地区名称*/
		public String name;
		/**地区全名*/
		public String fullname;
		/**上一级地区的id*/
		public int parent;
		/**地区链*/
		public String treePath;
		
		@Override
		public String toString() {
			return "id="+id+",name="+name+",fullname="+fullname+",parent="+parent+",treePath="+treePath;
		}
	}
}
