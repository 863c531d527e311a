package com.game.gamelib;

public final class R {
	private R() {
	}

	/**
	 * 内部类，将splash id放在这里
	 * */
	public static final class drawable {
		// Assigned in a static block, so it is not a compile-time constant
		public static final int unity_static_splash;

		static {
			unity_static_splash = 0x7f060087;
		}

		private drawable() {
		}
	}

	/** 公用资源中的ID和颜色 */
	public static final class color {
		private color() {
		}

		public static final int my_btn_green_down = 0x7f040058;
		public static final int my_btn_green_up = 0x7f040059;
		public static final int my_demo_background = 0x7f04005a;
		public static final int my_holo_color = 0x7f04005b;
		public static final int my_holo_color_pressed = 0x7f04005c;
		public static final int my_transparent = 0x7f04005d;
	}

	/** 布局文件id */
	public static final class layout {
		private layout() {
		}

		public static final int dialog_model = 0x7f090022;
	}

	/** 公用ID */
	public static final class id {
		private id() {
		}

		public static final int divider3 = 0x7f070047;
		public static final int tv_cancel = 0x7f0700a1;
		public static final int tv_dialog_make_sure_content = 0x7f0700a2;
		public static final int tv_sure = 0x7f0700a3;
	}

	/** 常用字符串set */
	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0b001d;
	}
}
