/*
 * Flattens a Cover into a Parcel and rebuilds it, wrapped as a Parcelable. write and read share an
 * identity record, a set while writing and a map while reading. An object met twice is written
 * once and read back as the same instance. CREATOR begins each read with an empty map, just as
 * writeToParcel begins with an empty set.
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
 * Same format as Page: identity int, then -1 for null or 1 followed by the source string.
 */
@SuppressWarnings("unchecked")
public class Cover$$Parcelable
    implements Parcelable, ParcelWrapper<Cover>
{

    public static final Creator$$1 CREATOR = new Creator$$1();
    private Cover cover$$0;

    public Cover$$Parcelable(Cover cover$$2) {
        cover$$0 = cover$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(cover$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(Cover cover$$1, Parcel parcel$$1, int flags, Set<Integer> identitySet$$0) {
        // identityHashCode of null is 0, so a null cover is written as 0 and then -1.
        int identity$$0 = System.identityHashCode(cover$$1);
        parcel$$1 .writeInt(identity$$0);
        // A repeated identity writes only the int; read then finds it in the map and returns the
        // stored instance.
        if (!identitySet$$0 .contains(identity$$0)) {
            identitySet$$0 .add(identity$$0);
            if (cover$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeString(cover$$1 .source);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public Cover getParcel() {
        return cover$$0;
    }

    public static Cover read(Parcel parcel$$3, Map<Integer, Object> identityMap$$0) {
        Cover cover$$3;
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$0 .containsKey(identity$$1)) {
            cover$$3 = ((Cover) identityMap$$0 .get(identity$$1));
            // A null entry under a nonzero identity means that object is still being built, so
            // reading stops with an exception. Identity 0 simply yields a null Cover.
            if ((cover$$3 == null)&&(identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            int i$$0 = parcel$$3 .readInt();
            if (i$$0 == -1) {
                cover$$3 = null;
                identityMap$$0 .put(identity$$1, cover$$3);
            } else {
                // The null placeholder goes in before the object exists; the check above relies on
                // this marker.
                identityMap$$0 .put(identity$$1, null);
                Cover cover$$2 = new Cover();
                identityMap$$0 .put(identity$$1, cover$$2);
                // Fields must be read in the order write put them; source is the only one.
                cover$$2 .source = ((String) parcel$$3 .readString());
                cover$$3 = cover$$2;
            }
        }
        return cover$$3;
    }

    public final static class Creator$$1
        implements Creator<Cover$$Parcelable>
    {


        public Cover$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Cover$$Parcelable(read(parcel$$2, new HashMap<Integer, Object>()));
        }

        public Cover$$Parcelable[] newArray(int size) {
            return new Cover$$Parcelable[size] ;
        }

    }

}
