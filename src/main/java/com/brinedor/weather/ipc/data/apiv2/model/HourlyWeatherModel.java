package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Root;

/***
 * 逐小时预报
 */
@Root(name = "hour", strict = false)
public class HourlyWeatherModel {
}
