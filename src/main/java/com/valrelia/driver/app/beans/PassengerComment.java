/*
 * A comment with passenger and driver ids and names, a grade, text, a time and an options string.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class PassengerComment {
  public String id;
  public String orderId;
  public String passengerId;
  public String passengerName;
  public String driverId;
  public String driverName;
  public int grade;
  public String content;
  public String createdTime;
  public String options;
}
