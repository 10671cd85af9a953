/*
 * Forms the root of an adc_database response. It collects location, current conditions, planet
 * times, a list of moon phases and the forecast, each from its own child element. The convenience
 * getters go through LocalModel and ForecastModel and return "" for strings, 0 for coordinates and
 * null for lists when a section is missing. Unlike its parts, it is not Parcelable.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Default(value = DefaultType.FIELD)
@Root(name = "adc_database", strict = false)
public class WeatherDataSet {
  @Element
  private LocalModel local;
  @Element(name = "currentconditions")
  private CurrentConditionModel currentConditions;
  @Element
  private PlanetsModel planets;
  /**
   * Reads a moon wrapper element whose children are MoonPhaseBean entries, each a phase element.
   */
  @ElementList(name = "moon", type = MoonPhaseBean.class)
  private List<MoonPhaseBean> list;
  @Element(name = "forecast")
  private ForecastModel forecastModel;

  /**
   * Returns the region (admin area) name, which serves as the state.
   */
  public String getState() {
    return this.local != null ? this.local.getAdminArea() : "";
  }

  public String getCity() {
    return this.local != null ? this.local.getCity() : "";
  }

  public float getLat() {
    // A missing location gives 0, which cannot be told apart from a real coordinate of 0.
    return this.local != null ? this.local.getLat() : 0;
  }

  public float getLon() {
    return this.local != null ? this.local.getLon() : 0;
  }

  public List<HourlyWeatherModel> getHourlyWeatherList() {
    // Returns null rather than an empty list when there is no forecast section, so callers must
    // check for null.
    return this.forecastModel != null ? this.forecastModel.getHourlyWeatherList() : null;
  }

  public List<DailyWeatherModel> getDailyWeatherList() {
    return this.forecastModel != null ? this.forecastModel.getDailyWeatherList() : null;
  }

  @Override
  public String toString() {
    // Prints only the first moon phase, or null when the list is missing or empty, to keep the
    // output short.
    return "WeatherDataSet{" +
        "local=" + this.local +
        ", currentConditions=" + this.currentConditions +
        ", planets=" + this.planets +
        ", list=" + (this.list == null || this.list.isEmpty() ? null : this.list.get(0)) +
        ", forecastModel=" + this.forecastModel +
        '}';
  }

  public LocalModel getLocal() {
    return this.local;
  }

  public CurrentConditionModel getCurrentConditions() {
    return this.currentConditions;
  }

  public PlanetsModel getPlanets() {
    return this.planets;
  }

  public List<MoonPhaseBean> getList() {
    return this.list;
  }

  public ForecastModel getForecastModel() {
    return this.forecastModel;
  }
}
