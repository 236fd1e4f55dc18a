/*
 * String constants used as keys, each equal to its own lower-case name, so all eight values are
 * distinct. NEWKAOJI has the same doc comment as KAOJI but a different value, so the two never
 * collide.
 */
package com.ralveno.zkguanjia.highlight;

public class PreferenceName {
	/** 保存引导页信息 */
	public static final String GUANJIA = "guanjia";
	/** 保存考纪-考纪信息 */
	public static final String KAOJI = "kaoji";
	/** 保存考纪-查成绩信息 */
	public static final String ZHANJI = "zhanji";
	/** 保存考纪-小助手信息 */
	public static final String XIAOZHU = "xiaozhu";
	/** 保存考纪-在线练习信息 */
	public static final String ZAIXIAN = "zaixian";
	/** 保存24小时查-我的随手查信息 */
	public static final String CHACHA = "chacha";
	/** 保存论文-论文信息 */
	public static final String LUNWEN = "lunwen";
	/** 保存考纪-考纪信息 */
	public static final String NEWKAOJI = "newkaoji";

}
