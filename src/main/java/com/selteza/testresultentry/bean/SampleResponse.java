/*
 * Stores the server's reply to one submission as a success flag, a message and a sample number,
 * with no logic of its own.
 */
package com.selteza.testresultentry.bean;

/**
 * The server's answer to a sample submission.
 */
public class SampleResponse
{
    private boolean status;
    private String message;
    /**
     * A string, so any number format the server sends is kept as given.
     */
    private String sampleNo;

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

    public String getSampleNo()
    {
        return sampleNo;
    }

    public void setSampleNo(String sampleNo)
    {
        this.sampleNo = sampleNo;
    }
}
