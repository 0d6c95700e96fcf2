package com.torteren.secondmoveliveproject.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Dates as yyyy-MM-dd text. */
public final class DateUtil {

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The year, month and day of a yyyy-MM-dd date: "2024-05-07" gives [2024, 5, 7]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        for (String part : date.split("-")) parts.add(Integer.parseInt(part.trim()));
        return parts;
    }
}
