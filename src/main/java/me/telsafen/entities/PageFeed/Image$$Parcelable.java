/*
 * Moves an Image through a Parcel and back, keyed by identity hash so one object stays one object.
 * write records each identity in the set it is given, and read rebuilds from the matching map.
 * Media$$Parcelable calls both directly, passing its own set or map. writeToParcel and CREATOR
 * start with empty ones.
 */
package me.telsafen.entities.PageFeed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Carries an Image through an Android Parcel: identity hash, then -1 for null, or 1 followed by
 * the src string.
 */
public class Image$$Parcelable
    implements Parcelable, ParcelWrapper<me.telsafen.entities.PageFeed.Image>
{

    private me.telsafen.entities.PageFeed.Image image$$0;

    public static final Creator$$9 CREATOR = new Creator$$9();

    public Image$$Parcelable(me.telsafen.entities.PageFeed.Image image$$2)
    {
        image$$0 = image$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // The raw HashSet holds the Integer identities that write adds.
        write(image$$0, parcel$$0, flags, new HashSet());
    }

    public static void write(me.telsafen.entities.PageFeed.Image image$$1, Parcel parcel$$1, int flags, Set<Integer> identity$$0)
    {
        // Null has identity 0, so a null image is written as 0 followed by -1.
        int identity = System.identityHashCode(image$$1);
        parcel$$1 .writeInt(identity);
        // An identity already in the set gets no marker or src, matching read's map hit.
        if (!identity$$0 .contains(identity)) {
            identity$$0 .add(identity);
            if (image$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // The src string is the whole body; a null src is written and read back as null.
                parcel$$1 .writeString(image$$1 .src);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public me.telsafen.entities.PageFeed.Image getParcel()
    {
        return image$$0;
    }

    public static me.telsafen.entities.PageFeed.Image read(Parcel parcel$$3, Map<Integer, Object> identity$$1)
    {
        me.telsafen.entities.PageFeed.Image image$$4;
        int identity$$2 = parcel$$3 .readInt();
        // A hit means this Image was already read under the same map, so that instance is
        // returned.
        if (identity$$1 .containsKey(identity$$2)) {
            image$$4 = ((me.telsafen.entities.PageFeed.Image) identity$$1 .get(identity$$2));
            // A null value under a nonzero identity marks an object still being built, and the
            // read throws.
            if ((image$$4 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$3 .readInt() == -1) {
                image$$4 = null;
                identity$$1 .put(identity$$2, image$$4);
            } else {
                // The placeholder goes in first, then the real instance replaces it before src is
                // read.
                identity$$1 .put(identity$$2, null);
                image$$4 = new me.telsafen.entities.PageFeed.Image();
                identity$$1 .put(identity$$2, image$$4);
                image$$4 .src = parcel$$3 .readString();
            }
        }
        return image$$4;
    }

    public static final class Creator$$9
        implements Parcelable.Creator<Image$$Parcelable>
    {

        public Image$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            // Each top-level read gets its own empty map, so identities from other Parcels never
            // match.
            return new Image$$Parcelable(read(parcel$$4, new HashMap()));
        }

        public Image$$Parcelable[] newArray(int size)
        {
            return new Image$$Parcelable[size];
        }
    }
}
