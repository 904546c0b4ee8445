/*
 * A comment on a driver, with a grade, free text, a raw options string and a list of option
 * entries.
 */
package com.valrelia.driver.app.beans;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DriverComment {
  public String id;
  public String orderId;
  public String passengerId;
  public String passengerName;
  public int grade;
  public String content;
  public String createdTime;
  public String options;

  public ArrayList<DriverCommentOption> optionList;

  /**
   * Static nested, so it can be built without a DriverComment; each entry pairs an option id and
   * name with a numeric value and its display name.
   */
  public static class DriverCommentOption {
    public long optionId;
    public String optionName;
    public int optionValue;
    public String valueName;
  }
}
