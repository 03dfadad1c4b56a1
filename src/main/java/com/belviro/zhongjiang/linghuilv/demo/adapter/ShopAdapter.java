/*
 * Declares an empty public class with no fields or methods.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

public class ShopAdapter {}
