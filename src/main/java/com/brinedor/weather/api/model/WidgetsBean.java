/*
 * Gson fills this class by reflection, so field names or SerializedName values must match the JSON
 * keys; it offers getters only.
 */
package com.brinedor.weather.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended widget of the widget server's list.
 */
public class WidgetsBean {

    private String title;
    private String image;
    /**
     * package and new are Java keywords, so these fields are renamed and mapped back.
     */
    @SerializedName("package")
    private String packageX;
    private String download_url;
    private boolean hot;
    @SerializedName("new")
    private boolean newX;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isNew() {
        return newX;
    }
}
