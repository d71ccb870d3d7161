package com.tornedex.getxapi;

public final class R {
	public static final class color {
		public static final int colorAccent = 2131427369;
		public static final int colorPrimary = 2131427372;
		public static final int colorPrimaryDark = 2131427373;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165213;
		public static final int activity_vertical_margin = 2131165269;
	}
	public static final class layout {
		public static final int activity_main = 2130968606;
	}
	public static final class mipmap {
		public static final int ic_launcher = 2130903059;
	}
	public static final class string {
		public static final int app_name = 2131099871;
	}
}
