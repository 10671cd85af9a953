package com.brinedor.weather.ipc.data;

import java.util.TimeZone;

/**
 * A time zone, by its id (e.g. "Asia/Kolkata").
 */
public class TimeZoneModel {
  private final String id;

  public TimeZoneModel(final String id) {
    // The id is not checked here.
    this.id = id;
  }

  /**
   * Takes the device default at call time and does not follow later changes.
   */
  public static TimeZoneModel getDefaultTimeZone() {
    return new TimeZoneModel(TimeZone.getDefault().getID());
  }

  public String getId() {
    return this.id;
  }
}
