package com.gartera.chiease.page.social;

/**
 * The filter picked for the social user lists: the region codes and their names (comma-joined, as
 * MultiRegionPopup fills them in), and sex, degree range and user type (0 for any).
 */
public class RegionSelection {
    public String codes;
    public String names;
    public int sex;
    public int fromDegree;
    public int toDegree;
    public int userType;
}
