/*
 * Converts a Picture to and from a Parcel. The format is an identity code, then either a -1 null
 * marker or 1 followed by the nested PictureMetaData. An identity already in the shared set is
 * written as a code only, and read maps it back to the same instance, so repeated references
 * survive the round trip. Page's wrapper calls write and read here with its own set or map, so
 * identities are tracked across the whole page.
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

@SuppressWarnings("unchecked")
public class Picture$$Parcelable
    implements Parcelable, ParcelWrapper<Picture>
{

    public static final Creator$$4 CREATOR = new Creator$$4();
    private Picture picture$$0;

    public Picture$$Parcelable(Picture picture$$2) {
        picture$$0 = picture$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new set for each top-level write, so tracking covers one parcel only.
        write(picture$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(Picture picture$$1, Parcel parcel$$1, int flags, Set<Integer> identitySet$$0) {
        int identity$$0 = System.identityHashCode(picture$$1);
        // Written for every object, null included; read uses it as the key.
        parcel$$1 .writeInt(identity$$0);
        // A repeat writes nothing more, and read finds the instance by its code.
        if (!identitySet$$0 .contains(identity$$0)) {
            identitySet$$0 .add(identity$$0);
            if (picture$$1 == null) {
                // -1 marks null; read looks for this marker.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // Passes the same set down, so repeated metadata is also written as a code only.
                PictureMetaData$$Parcelable.write(picture$$1 .data, parcel$$1, flags, identitySet$$0);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public Picture getParcel() {
        return picture$$0;
    }

    public static Picture read(Parcel parcel$$3, Map<Integer, Object> identityMap$$0) {
        Picture picture$$3;
        // First int, always the identity code.
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$0 .containsKey(identity$$1)) {
            picture$$3 = ((Picture) identityMap$$0 .get(identity$$1));
            // Null with a nonzero code means this picture is still being built and the data refers
            // back into it. A code of 0 is null's identity code, so null is returned as is.
            if ((picture$$3 == null)&&(identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            int i$$0 = parcel$$3 .readInt();
            if (i$$0 == -1) {
                picture$$3 = null;
                identityMap$$0 .put(identity$$1, picture$$3);
            } else {
                // In-progress placeholder for the loop check above.
                identityMap$$0 .put(identity$$1, null);
                Picture picture$$2 = new Picture();
                // Set before reading the metadata, so a reference back to this picture resolves to
                // it.
                identityMap$$0 .put(identity$$1, picture$$2);
                picture$$2 .data = ((PictureMetaData) PictureMetaData$$Parcelable.read(parcel$$3, identityMap$$0));
                picture$$3 = picture$$2;
            }
        }
        return picture$$3;
    }

    public final static class Creator$$4
        implements Creator<Picture$$Parcelable>
    {


        public Picture$$Parcelable createFromParcel(Parcel parcel$$2) {
            // A new map for each parcel, matching the new set in writeToParcel.
            return new Picture$$Parcelable(read(parcel$$2, new HashMap<Integer, Object>()));
        }

        public Picture$$Parcelable[] newArray(int size) {
            return new Picture$$Parcelable[size] ;
        }

    }

}
