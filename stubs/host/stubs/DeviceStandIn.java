// Stand-in for the device's Google Play services, which Robolectric's device lacks: binding to the
// advertising-id service (the Facebook SDK's AppEventsLogger asks for it) fails, as on a phone
// without Play services, instead of connecting with no binder.
package stubs;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class DeviceStandIn {

    private DeviceStandIn() {
    }

    public static void withoutPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
