package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * Plain share data; every field is a public string.
 */
public class GoodsShare {
	public String id;	//	商品id
	public String title;	//商品名称
	public String synopsis;	//商品描述
	public String img;	//商品主图
	public String price;	//商品价格
	public String share_title;	//分享标题
	public String image;	//下载标签
	public String url;	//领取商品链接地址
}
