package com.melmerio.appsdk.api.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ethernet address settings: DHCP, or a static address with its netmask, gateway and DNS.
 */
public class VsIpConfiguration implements Parcelable {
    public boolean dhcp;
    public String ipAddress;
    public String netmask;
    public String gateway;
    public String dns;

    public VsIpConfiguration() {
    }

    protected VsIpConfiguration(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        dhcp = in.readInt() != 0;
        ipAddress = in.readString();
        netmask = in.readString();
        gateway = in.readString();
        dns = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dhcp ? 1 : 0);
        dest.writeString(ipAddress);
        dest.writeString(netmask);
        dest.writeString(gateway);
        dest.writeString(dns);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VsIpConfiguration> CREATOR = new Creator<VsIpConfiguration>() {
        @Override
        public VsIpConfiguration createFromParcel(Parcel in) {
            return new VsIpConfiguration(in);
        }

        @Override
        public VsIpConfiguration[] newArray(int size) {
            return new VsIpConfiguration[size];
        }
    };
}
