/*
 * Reminder lead times, each pairing a display label with a length in minutes, with lookups from
 * either value.
 */
package com.ralveno.zkguanjia.module.faxian;

/**
 * 提醒时间（单位分钟）
 */

public enum TimeEnum {

    TwoHours("提前2小时", 2 * 60), // 提前2小时
    TwelveHours("提前12小时", 12 * 60), // 提前12小时
    ThreeDays("提前3天", 3 * 24 * 60), // 提前3天
    SevenDays("提前7天", 7 * 24 * 60), // 提前7天
    FifteenDays("提前15天", 15 * 24 * 60), // 提前15天
    ThirtyDays("提前30天", 30 * 24 * 60), // 提前30天
    FortyfiveDays("提前45天", 45 * 24 * 60); // 提前45天

    /**
     * Time is in minutes: TwoHours is 2 * 60 = 120 and ThreeDays is 3 * 24 * 60 = 4320.
     */
    TimeEnum(String name, int time) {
        this.name = name;
        this.time = time;
    }

    private int time;
    private String name;

    public int getTime() {
        return time;
    }

    /**
     * Each constant exists once, so a setter changes it for every user and for both lookups.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An exact, case-sensitive label match; a null or unknown label gives null.
     */
    public static TimeEnum getTimeEnumForName(String name) {
        if (name != null) {
            for (TimeEnum te : TimeEnum.values()) {
                if (name.equals(te.getName())) {
                    return te;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first constant with exactly these minutes, or null when none matches, as for 60.
     */
    public static TimeEnum getTimeEnumForTime(int time) {
        for (TimeEnum te : TimeEnum.values()) {
            if (time == te.getTime()) {
                return te;
            }
        }
        return null;
    }

}
