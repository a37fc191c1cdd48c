/*
 * Two nested bean types with the same four public fields, one for virtual goods and one for
 * physical goods, each with a name, image and sign.
 */
package com.dalbelix.sp2p.entites;

/**
 * Goods of the points mall.
 */
public class AppStoreEntity {

	public static class VirtualGoodsBean {
		public String name;
		public int spend_scroe; // 所需积分
		public String image_url;
		public String appSign;
	}

	public static class EntityGoodsBean {
		public String name;
		public int spend_scroe;
		public String image_url;
		public String appSign;
	}
}
