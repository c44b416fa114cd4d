/*
 * Pairs a name with one AdInfo and moves both across Android parcels. The parcel constructor reads
 * back exactly what writeToParcel writes: the name first, then the nested item.
 */
package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdwallInfo implements Parcelable {


    private String name;

    private AdInfo item;

    protected AdwallInfo(Parcel in) {
        name = in.readString();
        // The item is read with AdInfo's class loader, and a null written by writeParcelable comes
        // back as null.
        item = in.readParcelable(AdInfo.class.getClassLoader());
    }

    public static final Creator<AdwallInfo> CREATOR = new Creator<AdwallInfo>() {
        @Override
        public AdwallInfo createFromParcel(Parcel in) {
            return new AdwallInfo(in);
        }

        @Override
        public AdwallInfo[] newArray(int size) {
            return new AdwallInfo[size];
        }
    };

    public AdwallInfo() {

    }

    public AdInfo getItem() {
        return item;
    }

    public void setItem(AdInfo item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Passing the flags on lets the nested AdInfo write itself with the same options.
        dest.writeParcelable(item, flags);
    }
}
