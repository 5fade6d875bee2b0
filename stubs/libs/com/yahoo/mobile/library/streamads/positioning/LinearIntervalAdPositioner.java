// Stand-in for Flurry's stream-ads positioner (ad service, not served here): the stand-in adapter
// places no ads, so the positions are not used.
package com.yahoo.mobile.library.streamads.positioning;

public class LinearIntervalAdPositioner {

    public LinearIntervalAdPositioner(int firstAdPosition, int repeatInterval) {
    }
}
