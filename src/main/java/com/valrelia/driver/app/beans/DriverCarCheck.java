/*
 * Result of a car photo check, with a status code, the opinion text and the two photos.
 */
package com.valrelia.driver.app.beans;

public class DriverCarCheck {
    /**
     * Package access only, unlike the other fields, so classes outside this package cannot read
     * id.
     */
    String id;
    public int status;
    public String opinion;
    public String frontPicture;
    public String sidePicture;
}
