package com.quavinia.live.view;

public class Constant {
	public static String[] names = { "收藏频道", "开机启动", "显示比例", "联系我们" };
}
