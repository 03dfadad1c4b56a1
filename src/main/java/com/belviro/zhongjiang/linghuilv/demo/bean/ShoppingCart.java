/*
 * Holds one shopping cart line: ids for the entry, user, product attribute and product, plus
 * count, times, title, price, stock, discount, sale and validity codes. Values are set once
 * through the full constructor and read through getters; only number has a setter. getNumber and
 * getStatus turn an empty string into "0". Two public boolean flags start false.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class ShoppingCart {
	private String id;	//1	购物车数据id
	private String uid;	// 01	用户id
	private String sku_id;	//1	商品属性id
	private String number;	//1	购买件数
	private String create_time;	//01493382117	创建时间时间戳
	private String expired;	//01493382117	过期时间时间戳
	private String title;	//标题	这是商品属性标题
	private String desc;    //描述
	private String price;	//0.00	商品属性价格
	private String stock;	// 0	该商品属性剩余库存
	private String p_id;	//1	该商品属性对应的商品id
	private String discount;	//1.00	商品属性优惠价
	private String on_sale;	//0上架1下架	是否上架商品  0:上架 1:下架
	private String sku_img;	//	商品属性图片
	private String status;	//有效0无效1	有效	该购物车商品是否有效 0有效1无效

	/**
	 * Leaves every field null, while getNumber and getStatus call equals on their fields, so those
	 * two fields need values before they are read.
	 */
	public ShoppingCart() {
	}

	public ShoppingCart(String id, String uid, String sku_id, String number, String create_time, String expired, String title, String desc,String price, String stock, String p_id, String discount, String on_sale, String sku_img, String status) {
		this.id = id;
		this.uid = uid;
		this.sku_id = sku_id;
		this.number = number;
		this.create_time = create_time;
		this.expired = expired;
		this.title = title;
		this.desc = desc;
		this.price = price;
		this.stock = stock;
		this.p_id = p_id;
		this.discount = discount;
		this.on_sale = on_sale;
		this.sku_img = sku_img;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getSku_id() {
		return sku_id;
	}

	public String getNumber() {
		// An empty count reads as "0"; any other value passes through unchanged, even if it is not
		// numeric.
		if (number.equals("")){
			return "0";
		}
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCreate() {
		return create_time;
	}

	public String getExpired() {
		return expired;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getP_id() {
		return p_id;
	}

	public String getDiscount() {
		return discount;
	}

	public String getOn_sale() {
		return on_sale;
	}

	public String getSku_img() {
		return sku_img;
	}

	public String getStatus() {
		// Same empty-to-"0" rule as getNumber, so an empty status reads the same as status 0.
		if (status.equals("")){
			return "0";
		}
		return status;
	}

	public boolean goumaiState = false;
	public boolean shangchuState = false;
}
