/*
 * Plain bean with two sides. NetworkConnection.login reads only the user name, password, state ID,
 * IMEI and timestamp and builds its form from them. The remaining fields hold what the server's
 * answer brings back, and no shown code fills them.
 */
package com.selteza.testresultentry.bean;

/**
 * Login data: what the user enters (user name, password, state) with the device's IMEI and a
 * timestamp going to the server, and the session that its answer brings back.
 */
public class UserCredentials
{
    /**
     * Sent URL-encoded as user_name; a null name reaches the form as an empty value, because
     * NetworkConnection.encode maps null to "".
     */
    private String userName;
    /**
     * NetworkConnection.login sends this field as the form's password exactly as stored, so any
     * hashing must happen before it is set.
     */
    private String password;
    /**
     * Sent as a plain number in state_id; it stays 0 if never set.
     */
    private int stateID;
    /**
     * Sent as the imei field; login's comment says it already holds the AES-encrypted text, so no
     * encryption happens in the bean.
     */
    private String IMEI;
    private String timestamp;
    /**
     * Not part of the login form NetworkConnection builds.
     */
    private String deviceToken;
    /**
     * Part of the session returned by the server, not of the request.
     */
    private String token;
    private boolean status;
    private String message;
    private int sourceType;
    private int sourceName;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int userID;
    private int districtID;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public int getStateID()
    {
        return stateID;
    }

    public void setStateID(int stateID)
    {
        this.stateID = stateID;
    }

    public String getIMEI()
    {
        return IMEI;
    }

    public void setIMEI(String IMEI)
    {
        this.IMEI = IMEI;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken)
    {
        this.deviceToken = deviceToken;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public boolean isStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getSourceType()
    {
        return sourceType;
    }

    public void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public int getSourceName()
    {
        return sourceName;
    }

    public void setSourceName(int sourceName)
    {
        this.sourceName = sourceName;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public int getDistrictID()
    {
        return districtID;
    }

    public void setDistrictID(int districtID)
    {
        this.districtID = districtID;
    }
}
