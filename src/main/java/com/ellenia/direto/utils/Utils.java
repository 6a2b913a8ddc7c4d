/*
 * Static helpers for UI text, request maps, device info and haptic feedback. flattenMap and
 * jsonToMap turn nested data into maps, with flattenMap joining nested keys in bracket form.
 * getDeviceInfo and vibrate read DeliveryApplication.instance, so the application must have
 * started first.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.animation.BounceInterpolator;

import androidx.collection.ArrayMap;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.homeFood.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class Utils {

  public static Gson gson;

  public static SpannableString createClickableSpan(String fullSpan, String clickableSpanSubstring,
                                                    ClickSpan.OnClickListener onClickListener) {
    ClickSpan clickSpan = new ClickSpan(onClickListener);
    int spanStartIndex = fullSpan.indexOf(clickableSpanSubstring);
    int spanEndIndex = spanStartIndex + clickableSpanSubstring.length();
    // Returns null when the substring is absent; only its first occurrence becomes clickable, with
    // exclusive bounds so text added at either edge stays plain.
    if (spanStartIndex == -1) {
      return null;
    }
    SpannableString s = SpannableString.valueOf(fullSpan);
    s.setSpan(clickSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return s;
  }

  /**
   * Converts a map of maps into a flat 1-level map using converted key names from nested keys
   * i.e. {"student": {"age" : 1, "gradeBySubject" : {"math": 2, "physics": 1}}} ->
   * {"student[age]" : 1, "student[gradeBySubject][math]": 2, "student[gradeBySubject][physics]": 1}
   */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> flattenMap(String key, Map<String, Object> mapToFlat) {
    ArrayMap<String, Object> flatResult = new ArrayMap<>(mapToFlat.size());
    for (String subKey : mapToFlat.keySet()) {
      // Top-level keys stay as they are; nested ones wrap their leading non-bracket part in
      // brackets and append it to the parent key, so "student" with "age" gives "student[age]",
      // and "x" with "a[b]" gives "x[a][b]".
      String updatedKey = key == null || key.isEmpty() ? subKey : key + subKey.replaceFirst("([^\\[\\]]+)(\\[?.*)", "[$1]$2");
      // Nested maps recurse with the built key as prefix; a later entry with the same flattened
      // key overwrites an earlier one.
      if (mapToFlat.get(subKey) instanceof Map) {
        Map<String, Object> subMapResults = flattenMap(updatedKey, (Map<String, Object>) mapToFlat.get(subKey));
        for (String childKey : subMapResults.keySet()) {
          flatResult.put(childKey, subMapResults.getOrDefault(childKey, null));
        }
      } else {
        flatResult.put(updatedKey, mapToFlat.get(subKey));
      }
    }
    return flatResult;
  }

  /**
   * A convenience method for turning {@link JsonElement} into a simple {@link Map}
   */
  public static Map<String, Object> jsonToMap(JsonElement json) {
    ArrayMap<String, Object> result = new ArrayMap<>();
    // json must be an object; primitives are stored as strings and every other child is recursed
    // into as an object.
    for (Map.Entry<String, JsonElement> child : json.getAsJsonObject().entrySet()) {
      if (child.getValue() instanceof JsonPrimitive) {
        result.put(child.getKey(), child.getValue().getAsString());
      } else {
        result.put(child.getKey(), jsonToMap(child.getValue()));
      }
    }
    return result;
  }

  public static String getDeviceInfo() {
    DateFormat dateFormat = DateFormat.getDateInstance();
    String date = dateFormat.format(new Date());
    DateFormat timeFormat = DateFormat.getTimeInstance();
    String time = timeFormat.format(new Date());
    // Date and time use the default locale's formats.
    return DeliveryApplication.instance.getApplicationContext().getResources().getString(R.string.login_description,
        Build.MANUFACTURER, Build.MODEL, date, time);
  }

  public static void vibrate() {
    Vibrator v = (Vibrator) DeliveryApplication.instance.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Step length in milliseconds and amplitude scale of each bounce
      int bounceStep = 50;

      //Setup bounce
      long[] timings = new long[10];
      int[] amplitudes = new int[10];
      BounceInterpolator interpolator = new BounceInterpolator();
      for (int i = 0; i < 10; i++) {
        timings[i] = bounceStep;
        // Ten 50 ms steps give 500 ms; amplitude is the bounce curve times 50, truncated, times 4,
        // so i = 5 gives about 0.70, then 35, then 140, and the peak 1.0 gives 200, within 0–255.
        amplitudes[i] = (int) (interpolator.getInterpolation((float) i / 10) * bounceStep) * 4;
      }
      //Vibrate
      if (v != null && v.hasAmplitudeControl()) {
        // Repeat index -1 plays once; without amplitude control nothing vibrates here.
        v.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
      }
    } else {
      v.vibrate(200);
    }
  }

}
