// Stand-in for the Nokia UI API's Sound, which no registry serves. It drives the phone's speaker,
// a device: this keeps the tune and the gain and plays nothing.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    byte[] data;
    int type, gain;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
    }
}
