/*
 * Bare holder for three public strings: time, num and money.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class WeekData {
  public String time;
  public String num;
  public String money;
  public WeekData(){}

}
