/*
 * Constant ids for binding variable names, numbered from 0 for _all up to 3.
 */
package com.velrania.pay.base;

public class BR {
  public static final int _all = 0;

  public static final int info = 1;

  public static final int isSelect = 2;

  public static final int model = 3;
}
