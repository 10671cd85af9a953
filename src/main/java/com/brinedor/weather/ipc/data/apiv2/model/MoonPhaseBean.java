/*
 * Represents one moon phase entry from a phase element. The date and text attributes become
 * strings, and the element's body text becomes the int value. The three fields are parcelled as a
 * string, a string, then an int, and read back in that order. The class has no getter/setter
 * pairs, so the field annotations carry the XML mapping under DefaultType.PROPERTY.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/***
 * 月亮信息
 */
@Default(value = DefaultType.PROPERTY)
@Root(name = "phase", strict = false)
public class MoonPhaseBean implements Parcelable {
  @Attribute
  private String date;
  @Attribute
  private String text;
  /**
   * Simple XML converts the element's body text into this int.
   */
  @Text
  private int value;

  @Override
  public String toString() {
    return "MoonPhaseBean{" +
        "date='" + this.date + '\'' +
        ", text='" + this.text + '\'' +
        ", value=" + this.value +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.date);
    dest.writeString(this.text);
    dest.writeInt(this.value);
  }

  public MoonPhaseBean() {
  }

  /**
   * Reads date, text, then value, matching writeToParcel.
   */
  protected MoonPhaseBean(Parcel in) {
    this.date = in.readString();
    this.text = in.readString();
    this.value = in.readInt();
  }

  public static final Parcelable.Creator<MoonPhaseBean> CREATOR = new Parcelable.Creator<MoonPhaseBean>() {
    @Override
    public MoonPhaseBean createFromParcel(final Parcel source) {
      return new MoonPhaseBean(source);
    }

    @Override
    public MoonPhaseBean[] newArray(final int size) {
      return new MoonPhaseBean[size];
    }
  };
}
