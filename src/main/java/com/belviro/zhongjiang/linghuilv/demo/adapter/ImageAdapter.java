/*
 * Declares a class with no fields or methods.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

public class ImageAdapter {
}
