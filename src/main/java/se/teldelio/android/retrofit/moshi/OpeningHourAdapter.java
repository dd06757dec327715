package se.teldelio.android.retrofit.moshi;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import se.teldelio.android.retrofit.model.ExtendedSite;

/**
 * Maps OpeningHour, which has no no-arg constructor and camelCase fields, to and from its
 * snake_case payload form {"open": true, "opening_time": "08:00", "closing_time": "17:00"}.
 */
public class OpeningHourAdapter {

    @FromJson
    ExtendedSite.PlaceData.OpeningHour fromJson(OpeningHourJson json) {
        return new ExtendedSite.PlaceData.OpeningHour(json.open, json.opening_time, json.closing_time);
    }

    @ToJson
    OpeningHourJson toJson(ExtendedSite.PlaceData.OpeningHour openingHour) {
        OpeningHourJson json = new OpeningHourJson();
        json.open = openingHour.isOpen();
        json.opening_time = openingHour.getOpeningTime();
        json.closing_time = openingHour.getClosingTime();
        return json;
    }

    static class OpeningHourJson {
        boolean open;
        String opening_time;
        String closing_time;
    }
}
