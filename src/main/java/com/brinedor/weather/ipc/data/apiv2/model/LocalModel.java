/*
 * Holds a place's name, coordinates, time-zone data, region and country as Simple XML reads them
 * from a local element, and moves them between processes as a Parcelable. DefaultType.FIELD maps
 * plain fields by name, and strict=false lets unknown children pass. AdminArea and Country each
 * turn one element into a code attribute and a text name. The public getters replace missing parts
 * with empty strings. getTimeZoneModel turns the hour offset into a time-zone ID. The parcel
 * constructor must read fields in the exact order writeToParcel writes them.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.ipc.data.TimeZoneModel;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/***
 * 城市信息以及时区
 */
@Default(value = DefaultType.FIELD)
@Root(name = "local", strict = false)
public class LocalModel implements Parcelable {
  private String city;
  private float lat;
  private float lon;
  private String time;
  @Element(name = "timeZone")
  private float timeZone;
  private String obsDaylight;
  private String currentGmtOffset;
  private String timeZoneAbbreviation;
  private AdminArea adminArea;
  private Country country;

  @Override
  public String toString() {
    return "LocalModel{" +
        "city='" + this.city + '\'' +
        ", lat=" + this.lat +
        ", lon=" + this.lon +
        ", time='" + this.time + '\'' +
        ", timeZone='" + this.timeZone + '\'' +
        ", obsDaylight='" + this.obsDaylight + '\'' +
        ", currentGmtOffset='" + this.currentGmtOffset + '\'' +
        ", timeZoneAbbreviation='" + this.timeZoneAbbreviation + '\'' +
        ", adminArea=" + this.adminArea +
        ", country=" + this.country +
        '}';
  }

  /**
   * Multiplies the hour offset by 3,600,000 ms to get a raw offset, so 5.5 gives 19,800,000, then
   * takes the first zone ID the JDK lists for that offset. Raw offsets ignore daylight saving, so
   * the chosen ID can differ from the place's real zone. If no zone has that offset, the default
   * time zone is returned.
   */
  public TimeZoneModel getTimeZoneModel() {
    final String[] availableIDs = TimeZone.getAvailableIDs(
        (int) (this.timeZone * TimeUnit.HOURS.toMillis(1)));
    if (availableIDs != null && availableIDs.length > 0) {
      return new TimeZoneModel(availableIDs[0]);
    } else {
      return TimeZoneModel.getDefaultTimeZone();
    }
  }

  /**
   * Reads the element's code attribute and its body text as name; neither is parsed further.
   */
  @Root(name = "adminArea")
  public static class AdminArea implements Parcelable {
    @Attribute
    private String code;
    @Text
    private String name;

    @Override
    public String toString() {
      return "AdminArea{" +
          "code=" + this.code +
          ", name='" + this.name + '\'' +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      dest.writeString(this.code);
      dest.writeString(this.name);
    }

    public AdminArea() {
    }

    /**
     * Must read code then name, the same order writeToParcel uses.
     */
    protected AdminArea(final Parcel in) {
      this.code = in.readString();
      this.name = in.readString();
    }

    public static final Parcelable.Creator<AdminArea> CREATOR = new
        Parcelable.Creator<AdminArea>() {
          @Override
          public AdminArea createFromParcel(final Parcel source) {
            return new AdminArea(source);
          }

          @Override
          public AdminArea[] newArray(final int size) {
            return new AdminArea[size];
          }
        };
  }

  @Root(name = "country")
  public static class Country implements Parcelable {
    @Attribute
    private String code;
    @Text
    private String name;

    @Override
    public String toString() {
      return "Country{" +
          "code='" + this.code + '\'' +
          ", name='" + this.name + '\'' +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      dest.writeString(this.code);
      dest.writeString(this.name);
    }

    public Country() {
    }

    protected Country(final Parcel in) {
      this.code = in.readString();
      this.name = in.readString();
    }

    public static final Parcelable.Creator<Country> CREATOR = new
        Parcelable.Creator<Country>() {
          @Override
          public Country createFromParcel(final Parcel source) {
            return new Country(source);
          }

          @Override
          public Country[] newArray(final int size) {
            return new Country[size];
          }
        };
  }

  /**
   * Falls back to the region name when city is null or empty: city "" with region "X" gives "X".
   * If both are missing it gives "".
   */
  public String getCity() {
    return !TextUtils.isEmpty(this.city) ? this.city : this.adminArea != null ? this.adminArea
        .name : "";
  }

  public String getAdminArea() {
    return this.adminArea != null ? this.adminArea.name : "";
  }

  /**
   * Returns the country code, not its name; getCountryName gives the name.
   */
  public String getCountry() {
    return this.country != null ? this.country.code : "";
  }

  public String getCountryName() {
    return this.country != null ? this.country.name : "";
  }

  public float getLat() {
    return this.lat;
  }

  public float getLon() {
    return this.lon;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.city);
    dest.writeFloat(this.lat);
    dest.writeFloat(this.lon);
    dest.writeString(this.time);
    dest.writeFloat(this.timeZone);
    dest.writeString(this.obsDaylight);
    dest.writeString(this.currentGmtOffset);
    dest.writeString(this.timeZoneAbbreviation);
    // writeParcelable also writes the class name, so a null adminArea or country is allowed and
    // reads back as null.
    dest.writeParcelable(this.adminArea, flags);
    dest.writeParcelable(this.country, flags);
  }

  public LocalModel() {
  }

  /**
   * Reads every field back in the order writeToParcel wrote them; a field added to one method must
   * be added at the same spot in the other. The nested types use their own class loaders so their
   * CREATORs can be found.
   */
  protected LocalModel(Parcel in) {
    this.city = in.readString();
    this.lat = in.readFloat();
    this.lon = in.readFloat();
    this.time = in.readString();
    this.timeZone = in.readFloat();
    this.obsDaylight = in.readString();
    this.currentGmtOffset = in.readString();
    this.timeZoneAbbreviation = in.readString();
    this.adminArea = in.readParcelable(AdminArea.class.getClassLoader());
    this.country = in.readParcelable(Country.class.getClassLoader());
  }

  public static final Parcelable.Creator<LocalModel> CREATOR = new
      Parcelable.Creator<LocalModel>() {
        @Override
        public LocalModel createFromParcel(final Parcel source) {
          return new LocalModel(source);
        }

        @Override
        public LocalModel[] newArray(final int size) {
          return new LocalModel[size];
        }
      };
}
