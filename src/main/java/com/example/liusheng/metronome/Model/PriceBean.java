/*
 * Mutable holder for three pairs of prices: a current value and an original value for each of
 * month, season and year. The fields are public and also have getters and setters, so both routes
 * read or change the same value. Any field that is never set reads as 0.0.
 */
package com.example.liusheng.metronome.Model;

public class PriceBean {
    public double month;
    public double season;
    public double year;
    public double monthOriginalPrice;
    public double seasonOriginalPrice;
    public double yearOriginalPrice;

    /**
     * The no-argument constructor leaves all six prices at 0.0 until something sets them.
     */
    public PriceBean() {
    }

    public double getMonth() {
        return month;
    }

    public double getMonthOriginalPrice() {
        return monthOriginalPrice;
    }

    public double getSeason() {
        return season;
    }

    public double getSeasonOriginalPrice() {
        return seasonOriginalPrice;
    }

    public double getYear() {
        return year;
    }

    public double getYearOriginalPrice() {
        return yearOriginalPrice;
    }

    public void setMonth(double month) {
        this.month = month;
    }

    public void setMonthOriginalPrice(double monthOriginalPrice) {
        this.monthOriginalPrice = monthOriginalPrice;
    }

    public void setSeason(double season) {
        this.season = season;
    }

    public void setSeasonOriginalPrice(double seasonOriginalPrice) {
        this.seasonOriginalPrice = seasonOriginalPrice;
    }

    public void setYear(double year) {
        this.year = year;
    }

    public void setYearOriginalPrice(double yearOriginalPrice) {
        this.yearOriginalPrice = yearOriginalPrice;
    }
}
