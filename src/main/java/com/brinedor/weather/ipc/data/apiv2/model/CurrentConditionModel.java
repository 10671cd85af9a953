package com.brinedor.weather.ipc.data.apiv2.model;

import org.simpleframework.xml.Root;

/***
 * 当前天气
 */
@Root(name = "currentconditions", strict = false)
public class CurrentConditionModel {
}
