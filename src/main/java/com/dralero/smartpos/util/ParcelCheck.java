/*
 * Decides whether a Parcel still has data after its read position, once a fixed header size is
 * subtracted.
 */
package com.dralero.smartpos.util;

import android.os.Build;
import android.os.Parcel;

public class ParcelCheck {

    // 检查 Parcel 是否还有未读数据；64 位 ABI 下头长度按 24 计算，否则按 16
    public static boolean hasUnreadParcelData(Parcel parcel) {
        int headerLen = 16;
        boolean p64 = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] ABIS = Build.SUPPORTED_ABIS;
            for(String abi:ABIS){
                if(abi.equals("arm64-v8a")){
                    p64 = true;
                    break;
                }
            }
        }

        if(p64){
            headerLen = 24;
        }
        // Example: dataSize 40 at position 16 on a 64-bit device gives 40 - 16 - 24 = 0, so false;
        // a negative remainder returns true.
        int dataAvail = parcel.dataSize() - parcel.dataPosition() - headerLen;
        return dataAvail != 0;
    }
}
