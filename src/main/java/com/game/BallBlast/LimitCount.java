/*
 * Per-key throttling kept in memory. count fires on every limitCount-th call for a key. limit
 * fires at most once per limitTime milliseconds per key. pass reports whether limitDay days have
 * passed since a timestamp read by reflection. The state lives in unsynchronized HashMaps and is
 * lost when the object is dropped.
 */
package com.game.BallBlast;

import com.gamers.xyxjyg.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LimitCount {

    private final Map<String, Long> limits;
    private final Map<String, Integer> counts;

    private final long limitTime;
    private final int limitCount;
    private final int limitDay;

    public LimitCount(long limitTime, int limitCount, int limitDay) {
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        this.limits = new HashMap<>();
        this.counts = new HashMap<>();
    }

    /**
     * With limitCount 3, the first call stores 1 and returns false, the second stores 2 and
     * returns false, and the third reaches 3, resets to 0 and returns true. After the reset, the
     * cycle repeats every third call.
     */
    public boolean count(String key) {

        if (!counts.containsKey(key)) {
            counts.put(key, 1);
            return false;
        }

        int count = counts.get(key) + 1;
        if (count < limitCount) {
            counts.put(key, count);
            return false;
        }
        counts.put(key, 0);
        return true;

    }

    /**
     * The first call records the time and returns false. Later calls return true only once at
     * least limitTime ms have passed since the last recorded time, and a true result restarts the
     * timer. With limitTime 60000, calls at 0 s and 30 s return false and a call at 60 s returns
     * true.
     */
    public boolean limit(String key) {

        if (!limits.containsKey(key)) {
            limits.put(key, System.currentTimeMillis());
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();


        if (currentTimeMillis - limitTime < limits.get(key)) {
            return false;
        }

        limits.put(key, currentTimeMillis);


        return true;

    }

    public boolean pass() {

        try {
            // The class name is the current activity's package name plus a suffix, and the field
            // is read as a static long. A missing class or field, a null activity or a non-Long
            // value makes the method return false.
            Class<?> targetClass = Class.forName(UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(new byte[]{}, new byte[]{}));
            Field timestampField = targetClass.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            long timestamp = (Long) timestampField.get(null);
            // 24L makes the product a long, so a large limitDay does not overflow int arithmetic.
            if (System.currentTimeMillis() > timestamp + limitDay * 24L * 60 * 60 * 1000) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }


}
