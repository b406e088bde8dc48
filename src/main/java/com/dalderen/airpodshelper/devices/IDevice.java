/*
 * Maps a media-button intent to one of four click event codes, numbered 1 to 4.
 */
package com.dalderen.airpodshelper.devices;

import android.content.Intent;

public interface IDevice {
    int EVENT_ONE_CLICK = 1;
    int EVENT_DOUBLE_CLICK = 2;
    int EVENT_THREE_CLICK = 3;
    int EVENT_FOUR_CLICK = 4;
    int getEventCode(Intent intent);
}
