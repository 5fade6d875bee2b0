// Stand-in for Flurry's native-ad view binder (ad service, not served here): the stand-in adapter
// binds no ad, so the ad layout's ids are not kept.
package com.yahoo.mobile.library.streamads;

public class NativeAdViewBinder {

    public static class ViewBinderBuilder {

        public ViewBinderBuilder setAdLayoutId(int id) {
            return this;
        }

        public ViewBinderBuilder setHeadlineTextId(int id) {
            return this;
        }

        public ViewBinderBuilder setDescriptionTextId(int id) {
            return this;
        }

        public ViewBinderBuilder setSourceTextId(int id) {
            return this;
        }

        public ViewBinderBuilder setBrandingLogoImageId(int id) {
            return this;
        }

        public ViewBinderBuilder setAppStarRatingImageId(int id) {
            return this;
        }

        public ViewBinderBuilder setAdImageId(int id) {
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder();
        }
    }
}
