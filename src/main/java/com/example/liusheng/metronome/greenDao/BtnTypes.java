/*
 * Converts a list to a JSON string with Gson and back, reading the JSON as a list of integers;
 * null and empty lists both become null, so an empty list does not survive a round trip.
 */
package com.example.liusheng.metronome.greenDao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BtnTypes {

    public String serializeList(List timeSequence) {
        if (timeSequence == null || timeSequence.size() == 0) {
            return null;
        }

        Gson gson = new Gson();
        String s = gson.toJson(timeSequence);
        return s;
    }

    public List deserializeList(String timeSequence) {
        if (timeSequence == null) {
            return null;
        }
        try {
            TypeToken<List<Integer>> token = new TypeToken<List<Integer>>() {};
            Gson gson = new Gson();
            List list = gson.fromJson(timeSequence, token.getType());
            return list;
        } catch (Exception e) {
            // Malformed JSON surfaces here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
