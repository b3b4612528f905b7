/*
 * Holds one locally stored sample as a plain bean with no logic: its test values travel in an
 * EntryDetails, the key and times identify and date it, and the int flags record its state.
 */
package com.selteza.testresultentry.bean;

/**
 * One stored sample: its local key (SAMPLE_KEY, e.g. "SHC_TRE#20261217101500"), the sample number
 * the server gave it on sync, its test values and its 0/1 submitted and sync flags.
 */
public class SampleDetails
{
    /**
     * Set before the sample is saved; TestSupport.saveSample takes the creation time from the text
     * after the key's '#'.
     */
    private String sampleID;
    /**
     * DashboardTest expects Nil for a pending sample and the server's number, e.g. STL/19/00042,
     * after Database.updateSyncStatus.
     */
    private String sampleNo;
    private EntryDetails entryDetails;
    /**
     * Holds the key's digits, e.g. 20261217101500 in the tests, which the dashboard shows as Dec
     * 17, 2026.
     */
    private String creationTime;
    private String updationTime;
    private int userID;
    private int isSubmitted;
    private int isSync;

    public String getSampleID()
    {
        return sampleID;
    }

    public void setSampleID(String sampleID)
    {
        this.sampleID = sampleID;
    }

    public String getSampleNo()
    {
        return sampleNo;
    }

    public void setSampleNo(String sampleNo)
    {
        this.sampleNo = sampleNo;
    }

    public EntryDetails getEntryDetails()
    {
        return entryDetails;
    }

    public void setEntryDetails(EntryDetails entryDetails)
    {
        this.entryDetails = entryDetails;
    }

    public String getCreationTime()
    {
        return creationTime;
    }

    public void setCreationTime(String creationTime)
    {
        this.creationTime = creationTime;
    }

    public String getUpdationTime()
    {
        return updationTime;
    }

    public void setUpdationTime(String updationTime)
    {
        this.updationTime = updationTime;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public void setIsSubmitted(int isSubmitted)
    {
        this.isSubmitted = isSubmitted;
    }

    /**
     * DashboardTest shows a synced sample as Done without an edit icon, and a pending one as
     * Pending with it.
     */
    public int getIsSync()
    {
        return isSync;
    }

    public void setIsSync(int isSync)
    {
        this.isSync = isSync;
    }
}
