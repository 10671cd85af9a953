/*
 * Holds rise and set times for the sun, the moon and eight planets, each read from a child element
 * of planets named after its field. Each child is a Planet, which keeps the rise and set
 * attributes as raw strings without parsing them into times. PlanetsModel parcels its ten Planet
 * values in a fixed order, and its parcel constructor reads them back in that same order. A null
 * body is written as null and reads back as null.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/***
 * 太阳、月亮及行星的升起降落时间
 */

@Default(value = DefaultType.FIELD)
@Root(name = "planets", strict = false)
public class PlanetsModel implements Parcelable {
  private Planet sun;
  private Planet moon;
  private Planet mercury;
  private Planet venus;
  private Planet mars;
  private Planet jupiter;
  private Planet saturn;
  private Planet uranus;
  private Planet neptune;
  private Planet pluto;

  /**
   * Returns the stored value with no fallback; it is null when nothing was parsed or a null was
   * parcelled, so callers must check.
   */
  public Planet getSun() {
    return sun;
  }

  public Planet getMoon() {
    return moon;
  }

  public Planet getMercury() {
    return mercury;
  }

  public Planet getVenus() {
    return venus;
  }

  public Planet getMars() {
    return mars;
  }

  public Planet getJupiter() {
    return jupiter;
  }

  public Planet getSaturn() {
    return saturn;
  }

  public Planet getUranus() {
    return uranus;
  }

  public Planet getNeptune() {
    return neptune;
  }

  public Planet getPluto() {
    return pluto;
  }

  @Override
  public String toString() {
    return "PlanetsModel{" +
        "sun=" + this.sun +
        ", moon=" + this.moon +
        ", mercury=" + this.mercury +
        ", venus=" + this.venus +
        ", mars=" + this.mars +
        ", jupiter=" + this.jupiter +
        ", saturn=" + this.saturn +
        ", uranus=" + this.uranus +
        ", neptune=" + this.neptune +
        ", pluto=" + this.pluto +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the ten bodies in this order. The parcel constructor depends on it, so reordering or
   * inserting a body means changing both methods in step.
   */
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeParcelable(this.sun, flags);
    dest.writeParcelable(this.moon, flags);
    dest.writeParcelable(this.mercury, flags);
    dest.writeParcelable(this.venus, flags);
    dest.writeParcelable(this.mars, flags);
    dest.writeParcelable(this.jupiter, flags);
    dest.writeParcelable(this.saturn, flags);
    dest.writeParcelable(this.uranus, flags);
    dest.writeParcelable(this.neptune, flags);
    dest.writeParcelable(this.pluto, flags);
  }

  public PlanetsModel() {
  }

  /**
   * Each read uses Planet's class loader, because the parcel records the class name that
   * readParcelable has to resolve.
   */
  protected PlanetsModel(Parcel in) {
    this.sun = in.readParcelable(Planet.class.getClassLoader());
    this.moon = in.readParcelable(Planet.class.getClassLoader());
    this.mercury = in.readParcelable(Planet.class.getClassLoader());
    this.venus = in.readParcelable(Planet.class.getClassLoader());
    this.mars = in.readParcelable(Planet.class.getClassLoader());
    this.jupiter = in.readParcelable(Planet.class.getClassLoader());
    this.saturn = in.readParcelable(Planet.class.getClassLoader());
    this.uranus = in.readParcelable(Planet.class.getClassLoader());
    this.neptune = in.readParcelable(Planet.class.getClassLoader());
    this.pluto = in.readParcelable(Planet.class.getClassLoader());
  }

  public static final Parcelable.Creator<PlanetsModel> CREATOR = new
      Parcelable.Creator<PlanetsModel>() {
        @Override
        public PlanetsModel createFromParcel(final Parcel source) {
          return new PlanetsModel(source);
        }

        @Override
        public PlanetsModel[] newArray(final int size) {
          return new PlanetsModel[size];
        }
      };

  public static class Planet implements Parcelable {
    @Attribute
    private String rise;
    @Attribute
    private String set;

    public String getSet() {
      return set;
    }

    public String getRise() {
      return rise;
    }

    @Override
    public String toString() {
      return "Planet{" +
          "rise='" + this.rise + '\'' +
          ", set='" + this.set + '\'' +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
      dest.writeString(this.rise);
      dest.writeString(this.set);
    }

    public Planet() {
    }

    /**
     * Reads rise before set, matching writeToParcel.
     */
    protected Planet(final Parcel in) {
      this.rise = in.readString();
      this.set = in.readString();
    }

    public static final Parcelable.Creator<Planet> CREATOR = new Parcelable.Creator<Planet>() {
      @Override
      public Planet createFromParcel(final Parcel source) {
        return new Planet(source);
      }

      @Override
      public Planet[] newArray(final int size) {
        return new Planet[size];
      }
    };
  }
}
