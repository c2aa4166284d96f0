package com.oushangfeng.marqueelayout;

public final class R {
	public static final class attr {
		public static final int enableAlphaAnim=0x7f010132;
		public static final int enableScaleAnim=0x7f010133;
		public static final int orientation=0x7f010131;
		public static final int scrollTime=0x7f010130;
		public static final int switchTime=0x7f01012f;
	}
	public static final class id {
		public static final int down=0x7f0f0054;
		public static final int left=0x7f0f003d;
		public static final int right=0x7f0f003e;
		public static final int up=0x7f0f0017;
	}
	public static final class mipmap {
		public static final int ic_launcher=0x7f030002;
	}
	public static final class styleable {
		public static final int MarqueeLayout_enableAlphaAnim=3;
		public static final int MarqueeLayout_enableScaleAnim=4;
		public static final int MarqueeLayout_orientation=2;
		public static final int MarqueeLayout_scrollTime=1;
		public static final int MarqueeLayout_switchTime=0;
		public static final int[] MarqueeLayout={
			0x7f01012f, 0x7f010130, 0x7f010131, 0x7f010132, 0x7f010133
		};
	}
}
