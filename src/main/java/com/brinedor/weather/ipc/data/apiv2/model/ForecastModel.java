/*
 * Simple XML maps a forecast element onto two lists, and skips unknown children because the root
 * is not strict.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * 预报：逐日的 day 元素，以及 hourly 下逐小时的 hour 元素
 */
@Root(name = "forecast", strict = false)
public class ForecastModel {
  /**
   * inline means the day elements sit directly under forecast with no wrapper, unlike the hour
   * elements inside hourly.
   */
  @ElementList(inline = true, entry = "day", type = DailyWeatherModel.class)
  private List<DailyWeatherModel> dailyWeatherList;
  @ElementList(name = "hourly", entry = "hour", type = HourlyWeatherModel.class)
  private List<HourlyWeatherModel> hourlyWeatherList;

  public List<HourlyWeatherModel> getHourlyWeatherList() {
    return this.hourlyWeatherList;
  }

  public List<DailyWeatherModel> getDailyWeatherList() {
    return this.dailyWeatherList;
  }
}
