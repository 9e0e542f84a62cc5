/*
 * One download-progress snapshot (bytes read, total bytes, done flag) that can be written to a
 * Parcel and rebuilt from it. ProgressResponseBody creates one per stream read and passes it as a
 * Message payload. The fields have no setters, so a snapshot does not change after construction.
 */
package com.fennefen.manager.ui.activity.card.LeUpdate;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressModel implements Parcelable {
    private long currentBytes;
    private long totalBytes;
    private boolean complete = false;

    public ProgressModel(long currentBytes, long totalBytes, boolean complete) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.complete = complete;
    }

    /**
     * Reads the values in the order writeToParcel writes them: two longs, then one byte in which
     * any nonzero value means complete. Changing one order without the other would mix up the
     * values.
     */
    protected ProgressModel(Parcel in) {
        currentBytes = in.readLong();
        totalBytes = in.readLong();
        complete = in.readByte() != 0;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currentBytes);
        dest.writeLong(totalBytes);
        // The boolean is stored as byte 1 or 0 because Parcel is written here through writeByte,
        // not a boolean writer.
        dest.writeByte((byte) (complete ? 1 : 0));
    }

    public static final Parcelable.Creator<ProgressModel> CREATOR = new Parcelable.Creator<ProgressModel>() {
        public ProgressModel createFromParcel(Parcel in) {
            return new ProgressModel(in);
        }

        public ProgressModel[] newArray(int size) {
            return new ProgressModel[size];
        }
    };
}
