/*
 * Moves a PictureMetaData through an Android Parcel and back, wrapped as a Parcelable. Example:
 * writing a picture whose identity hash is h puts h, then 1, then the url. Writing the same object
 * again with the same set adds only h, and read returns the instance it already built. CREATOR
 * supplies the fresh identity map for each top-level read.
 */
package me.telsafen.entities.Page;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Same format as Page: identity int, then -1 for null or 1 followed by the url string.
 */
@SuppressWarnings("unchecked")
public class PictureMetaData$$Parcelable
    implements Parcelable, ParcelWrapper<PictureMetaData>
{

    /**
     * Android looks up this field by name when unparcelling; each createFromParcel starts with a
     * new identity map.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();
    private PictureMetaData pictureMetaData$$0;

    public PictureMetaData$$Parcelable(PictureMetaData pictureMetaData$$2) {
        pictureMetaData$$0 = pictureMetaData$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(pictureMetaData$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(PictureMetaData pictureMetaData$$1, Parcel parcel$$1, int flags, Set<Integer> identitySet$$0) {
        // A null picture has identity 0 and is followed by -1 instead of a url.
        int identity$$0 = System.identityHashCode(pictureMetaData$$1);
        parcel$$1 .writeInt(identity$$0);
        // Only the first sighting of an identity writes the marker and fields, which keeps the
        // Parcel in step with read's map lookups.
        if (!identitySet$$0 .contains(identity$$0)) {
            identitySet$$0 .add(identity$$0);
            if (pictureMetaData$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // A null url is written as a null string and read back as null.
                parcel$$1 .writeString(pictureMetaData$$1 .url);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public PictureMetaData getParcel() {
        return pictureMetaData$$0;
    }

    public static PictureMetaData read(Parcel parcel$$3, Map<Integer, Object> identityMap$$0) {
        PictureMetaData pictureMetaData$$3;
        int identity$$1 = parcel$$3 .readInt();
        // An identity seen before in this read means no marker or fields follow it in the Parcel.
        if (identityMap$$0 .containsKey(identity$$1)) {
            pictureMetaData$$3 = ((PictureMetaData) identityMap$$0 .get(identity$$1));
            // A null entry under a nonzero identity is the placeholder of an object still under
            // construction, so reading cannot go on.
            if ((pictureMetaData$$3 == null)&&(identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            int i$$0 = parcel$$3 .readInt();
            if (i$$0 == -1) {
                pictureMetaData$$3 = null;
                identityMap$$0 .put(identity$$1, pictureMetaData$$3);
            } else {
                // The null placeholder is stored first and then replaced by the new instance
                // before its url is read.
                identityMap$$0 .put(identity$$1, null);
                PictureMetaData pictureMetaData$$2 = new PictureMetaData();
                identityMap$$0 .put(identity$$1, pictureMetaData$$2);
                pictureMetaData$$2 .url = ((String) parcel$$3 .readString());
                pictureMetaData$$3 = pictureMetaData$$2;
            }
        }
        return pictureMetaData$$3;
    }

    public final static class Creator$$3
        implements Creator<PictureMetaData$$Parcelable>
    {


        public PictureMetaData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new PictureMetaData$$Parcelable(read(parcel$$2, new HashMap<Integer, Object>()));
        }

        /**
         * newArray only sizes the array; its slots stay null.
         */
        public PictureMetaData$$Parcelable[] newArray(int size) {
            return new PictureMetaData$$Parcelable[size] ;
        }

    }

}
