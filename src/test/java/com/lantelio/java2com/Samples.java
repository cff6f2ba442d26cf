package com.lantelio.java2com;

/** Small classes that the tests wrap; batch mode loads them from its settings file's class path. */
public class Samples {

    /** Raises alarms to its listeners. */
    public static class Thermometer {
        public static final int MAX = 100;
        public int degrees;

        public int getDegrees() {
            return degrees;
        }

        public void addAlarmListener(AlarmListener listener) {
        }

        public void removeAlarmListener(AlarmListener listener) {
        }
    }

    public interface AlarmListener extends java.util.EventListener {
        void alarmRaised(int degrees, String where);

        void alarmCleared(); // declared after alarmRaised: its dispid comes first, by name
    }

    public static class Counter {
        public long count;

        public void increment() {
            count++;
        }
    }
}
