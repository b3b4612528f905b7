/*
 * Holds one sample's soil test results, all as strings with no parsing or range checks, so any
 * value, including null or empty, is kept as given. Database turns an instance into JSON with Gson
 * and stores the bytes in the ENTRY_DETAILS blob, then rebuilds it with Gson when a sample is read
 * back. Each field pairs with a plain getter and setter, and toString gives a readable dump of
 * every field.
 */
package com.selteza.testresultentry.bean;

public class EntryDetails
{
    /**
     * Gson reads and writes these fields by their Java names, so the field names are the JSON keys
     * in stored rows; renaming one leaves rows saved earlier with an unknown key, which Gson
     * skips, so that field reads back as null.
     */
    private String sampleNo;
    private String pH;
    private String EC;
    private String availNitro;
    private String availPhos;
    private String availPotas;
    private String availBoron;
    private String availIron;
    private String availMang;
    private String availCopper;
    private String availSulphur;
    private String availZinc;
    private String organicCarbon;

    public String getSampleNo()
    {
        return sampleNo;
    }

    public void setSampleNo(String sampleNo)
    {
        this.sampleNo = sampleNo;
    }

    public String getpH()
    {
        return pH;
    }

    public void setpH(String pH)
    {
        this.pH = pH;
    }

    public String getEC()
    {
        return EC;
    }

    public void setEC(String EC)
    {
        this.EC = EC;
    }

    public String getOrganicCarbon()
    {
        return organicCarbon;
    }

    public void setOrganicCarbon(String organicCarbon)
    {
        this.organicCarbon = organicCarbon;
    }

    public String getAvailNitro()
    {
        return availNitro;
    }

    public void setAvailNitro(String availNitro)
    {
        this.availNitro = availNitro;
    }

    public String getAvailPhos()
    {
        return availPhos;
    }

    public void setAvailPhos(String availPhos)
    {
        this.availPhos = availPhos;
    }

    public String getAvailPotas()
    {
        return availPotas;
    }

    public void setAvailPotas(String availPotas)
    {
        this.availPotas = availPotas;
    }

    public String getAvailSulphur()
    {
        return availSulphur;
    }

    public void setAvailSulphur(String availSulphur)
    {
        this.availSulphur = availSulphur;
    }

    public String getAvailZinc()
    {
        return availZinc;
    }

    public void setAvailZinc(String availZinc)
    {
        this.availZinc = availZinc;
    }

    public String getAvailBoron()
    {
        return availBoron;
    }

    public void setAvailBoron(String availBoron)
    {
        this.availBoron = availBoron;
    }

    public String getAvailIron()
    {
        return availIron;
    }

    public void setAvailIron(String availIron)
    {
        this.availIron = availIron;
    }

    public String getAvailMang()
    {
        return availMang;
    }

    public void setAvailMang(String availMang)
    {
        this.availMang = availMang;
    }

    public String getAvailCopper()
    {
        return availCopper;
    }

    public void setAvailCopper(String availCopper)
    {
        this.availCopper = availCopper;
    }

    /**
     * Fields are printed in a fixed order unlike their declaration order, and a null field prints
     * inside quotes, e.g. pH unset gives pH='null'.
     */
    @Override
    public String toString() {
        return "EntryDetails{" +
                "sampleNo='" + sampleNo + '\'' +
                ", pH='" + pH + '\'' +
                ", EC='" + EC + '\'' +
                ", organicCarbon='" + organicCarbon + '\'' +
                ", availNitro='" + availNitro + '\'' +
                ", availPhos='" + availPhos + '\'' +
                ", availPotas='" + availPotas + '\'' +
                ", availSulphur='" + availSulphur + '\'' +
                ", availZinc='" + availZinc + '\'' +
                ", availBoron='" + availBoron + '\'' +
                ", availIron='" + availIron + '\'' +
                ", availMang='" + availMang + '\'' +
                ", availCopper='" + availCopper + '\'' +
                '}';
    }
}
