/*
 * Public update fields; forceUpdate is a boxed Boolean and can be null.
 */
package com.dalderen.airpodshelper.bean;

public class UpdateBean {
    public String url;
    public Boolean forceUpdate;
    public int versionCode;
    public String udpateMessage;
}
