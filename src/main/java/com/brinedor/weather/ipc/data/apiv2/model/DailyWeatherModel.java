package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Root;

/***
 * 逐日预报
 */
@Root(name = "day", strict = false)
public class DailyWeatherModel {
}
