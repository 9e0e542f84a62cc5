/*
 * Holds one print item's text and layout settings and moves them through a Parcel. The int fields
 * and the text use typed reads and writes. The booleans and the three enums go through writeValue
 * and readValue, which tag each value with its type so it comes back as a boxed Boolean or an enum
 * constant. The constructor and writeToParcel must list the twelve fields in exactly the same
 * order, because the parcel holds only the values and no field names.
 */
package com.dralero.smartpos.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/** 打印数据类
 * text  内容
 * fontSize        字体大小
 * bold            是否粗体
 * align           方位左中右
 * lineHeight      行高
 * leftMargin      左边距
 * rightMargin     右边距
 * reverse         黑底白字
 * italic          斜体
 * autoWrap        自动折行
 * bmpMode         bmp 模式
 * spacingMode     间隙大小
 */
public class PrintDataObject implements Parcelable{
    public enum ALIGN {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum BMP{
        DEFAULT,            //默认
        AUTO,               //自动
        DEFAULT_CENTER,     //居中
        AUTO_CENTER         //自动居中
    }

    public enum SPACING{
        DEFAULT,            //默认
        DOUBLE_HIGH,        //双倍高
        DOUBLE_WIDTH,       //双倍宽
        DOUBLE_HIGH_WIDTH   //双倍高宽
    }

    /**
     * These initializers run before the constructor body, and the Parcel constructor then
     * overwrites all twelve fields, so they act only as starting values.
     */
    private String text = null;//内容
    private int fontSize = 8;
    private boolean bold = false;
    public ALIGN align = ALIGN.LEFT ;
    private boolean italic = false ;
    private boolean autoWrap = true ;
    private int lineHeight = 29 ;
    private int leftMargin = 0 ;
    private int rightMargin = 0 ;
    private boolean reverse = false ;
    private BMP bmpMode = BMP.DEFAULT ;
    private SPACING spacingMode = SPACING.DEFAULT ;

    public PrintDataObject(Parcel in){
        this.text = in.readString() ;
        this.fontSize = in.readInt();
        this.bold = (boolean)in.readValue(Boolean.class.getClassLoader());
        // An enum has no dedicated writeValue type, so it travels as a Serializable and is read
        // back through the enum's class loader as the same constant. The cast then restores its
        // type.
        this.align = (ALIGN)in.readValue(ALIGN.class.getClassLoader());
        this.italic = (boolean)in.readValue(Boolean.class.getClassLoader());
        this.autoWrap = (boolean)in.readValue(Boolean.class.getClassLoader());
        this.lineHeight = in.readInt();
        this.leftMargin = in.readInt();
        this.rightMargin = in.readInt();
        this.reverse = (boolean)in.readValue(Boolean.class.getClassLoader());
        this.bmpMode = (BMP)in.readValue(BMP.class.getClassLoader());
        this.spacingMode = (SPACING)in.readValue(SPACING.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0 ;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.text);
        out.writeInt(this.fontSize);
        // Each boxed boolean takes a type tag plus an int, so it must be read back with readValue
        // and not readInt.
        out.writeValue(this.bold);
        out.writeValue(this.align);
        out.writeValue(this.italic) ;
        out.writeValue(this.autoWrap);
        out.writeInt(this.lineHeight);
        out.writeInt(this.leftMargin);
        out.writeInt(this.rightMargin);
        out.writeValue(this.reverse);
        out.writeValue(this.bmpMode);
        out.writeValue(this.spacingMode);
    }

    public static final Parcelable.Creator<PrintDataObject> CREATOR = new Parcelable.Creator<PrintDataObject>(){
        @Override
        public PrintDataObject createFromParcel(Parcel in){
            return new PrintDataObject(in);
        }

        @Override
        public PrintDataObject[] newArray(int size){
            return null;
        }
    };
}
