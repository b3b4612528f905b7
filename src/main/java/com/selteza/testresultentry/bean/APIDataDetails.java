package com.selteza.testresultentry.bean;

/**
 * One entry of a server list, such as a state: its ID ("Value") and name ("Text").
 */
public class APIDataDetails
{
    private String ID;
    private String name;

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
