/*
 * Empty class with no fields, so its instances carry no data.
 */
package com.valrelia.driver.app.beans.array;

public class DriverCommentList{
}
