/*
 * Checks under Robolectric that Simple XML reads a weather feed document into WeatherDataSet and
 * its parts. It also checks that LocalModel, PlanetsModel and MoonPhaseBean survive being written
 * to a Parcel and read back. The XML is built from pieces: local() makes a location block with a
 * chosen city and time zone, and PLANETS holds rise and set times. The Parcel checks compare
 * toString output before and after, so they rely on toString covering the fields.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataSetTest {

    /**
     * timeZone goes in as text, an hour offset such as -8 or 5.5, which the last test expects to
     * become a zone.
     */
    private static String local(String city, String timeZone) {
        return "<local><city>" + city + "</city><adminArea code=\"CA\">California</adminArea>"
                + "<country code=\"US\">United States</country><lat>37.77</lat><lon>-122.42</lon>"
                + "<time>09:30</time><timeZone>" + timeZone + "</timeZone><obsDaylight>1</obsDaylight>"
                + "<currentGmtOffset>-7</currentGmtOffset><timeZoneAbbreviation>PDT</timeZoneAbbreviation></local>";
    }

    private static final String PLANETS = "<planets>"
            + "<sun rise=\"06:58\" set=\"17:01\"/><moon rise=\"22:10\" set=\"11:45\"/><mercury rise=\"07:30\" set=\"17:20\"/>"
            + "<venus rise=\"05:12\" set=\"15:40\"/><mars rise=\"12:00\" set=\"23:50\"/><jupiter rise=\"18:02\" set=\"08:11\"/>"
            + "<saturn rise=\"11:20\" set=\"22:05\"/><uranus rise=\"16:40\" set=\"06:30\"/><neptune rise=\"12:55\" set=\"23:59\"/>"
            + "<pluto rise=\"09:15\" set=\"19:10\"/></planets>";

    private static LocalModel parseLocal(String city, String timeZone) throws Exception {
        return new Persister().read(LocalModel.class, local(city, timeZone));
    }

    /**
     * Writes the model and rewinds the parcel to position 0 so the creator reads from the start;
     * without setDataPosition the read would begin after the written data.
     */
    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void readsAdcDatabaseDocument() throws Exception {
        String xml = "<adc_database><units><temp>C</temp></units>" + local("San Francisco", "-8")
                + "<currentconditions daytime=\"yes\"><temperature>14</temperature></currentconditions>" + PLANETS
                + "<moon><phase date=\"12/12/2026\" text=\"Waning Crescent\">-4</phase>"
                + "<phase date=\"12/13/2026\" text=\"Waning Crescent\">-3</phase></moon>"
                + "<forecast><day number=\"1\"/><day number=\"2\"/><day number=\"3\"/>"
                + "<hourly><hour time=\"10\"/><hour time=\"11\"/></hourly></forecast></adc_database>";
        WeatherDataSet data = new Persister().read(WeatherDataSet.class, xml);

        assertEquals("San Francisco", data.getCity());
        assertEquals("California", data.getState());
        assertEquals(-122.42f, data.getLon(), 0.001f);
        // The document has three day elements and two hour elements under forecast and two phase
        // elements under moon; the test expects these as the daily list, the hourly list and
        // getList.
        assertEquals(3, data.getDailyWeatherList().size());
        assertEquals(2, data.getHourlyWeatherList().size());
        assertEquals(2, data.getList().size());
        assertEquals("06:58", data.getPlanets().getSun().getRise());
        assertEquals("19:10", data.getPlanets().getPluto().getSet());
        MoonPhaseBean phase = data.getList().get(1);
        assertEquals(phase.toString(), roundTrip(phase, MoonPhaseBean.CREATOR).toString());
    }

    @Test
    public void localModelSurvivesAParcelAndFallsBackToAdminArea() throws Exception {
        LocalModel local = parseLocal("San Francisco", "-8");
        assertEquals(local.toString(), roundTrip(local, LocalModel.CREATOR).toString());

        // A model handed over without a city, as its Parcel form allows.
        Parcel parcel = Parcel.obtain();
        // The write order must match what LocalModel.CREATOR reads. With the first string null,
        // the test expects getCity to fall back to the admin area text, here California.
        parcel.writeString(null);
        parcel.writeFloat(37.77f);
        parcel.writeFloat(-122.42f);
        parcel.writeString(null);
        parcel.writeFloat(-8);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(new Persister().read(LocalModel.AdminArea.class, "<adminArea code=\"CA\">California</adminArea>"), 0);
        parcel.writeParcelable(new Persister().read(LocalModel.Country.class, "<country code=\"US\">United States</country>"), 0);
        parcel.setDataPosition(0);
        local = LocalModel.CREATOR.createFromParcel(parcel);
        assertEquals("California", local.getCity());
        // Both the country code and the country name come from the country parcelable.
        assertEquals("US", local.getCountry());
        assertEquals("United States", local.getCountryName());
    }

    @Test
    public void planetsSurviveAParcelRoundTripWithAMissingPlanet() throws Exception {
        PlanetsModel planets = new Persister().read(PlanetsModel.class, PLANETS);
        assertEquals(planets.toString(), roundTrip(planets, PlanetsModel.CREATOR).toString());

        // A model built without XML has no planets, and the round trip must keep them null rather
        // than fail.
        PlanetsModel empty = roundTrip(new PlanetsModel(), PlanetsModel.CREATOR);
        assertNull(empty.getSun());
        assertNull(empty.getPluto());
    }

    @Test
    public void timeZoneFollowsTheHourOffsetElseTheDefaultZone() throws Exception {
        // An offset of 5.5 hours must give a raw offset of 330 minutes (5.5 × 60), so half hours
        // are kept.
        assertEquals(TimeUnit.MINUTES.toMillis(330),
                TimeZone.getTimeZone(parseLocal("Mumbai", "5.5").getTimeZoneModel().getId()).getRawOffset());
        assertEquals(TimeUnit.HOURS.toMillis(-8),
                TimeZone.getTimeZone(parseLocal("San Francisco", "-8").getTimeZoneModel().getId()).getRawOffset());
        // For 1.1 hours, which would be 66 minutes, the test expects the device's default zone
        // instead.
        assertEquals(TimeZone.getDefault().getID(), parseLocal("Nowhere", "1.1").getTimeZoneModel().getId());
    }
}
