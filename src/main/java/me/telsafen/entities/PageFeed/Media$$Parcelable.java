/*
 * Moves a Media and its nested Image through a Parcel, in the same identity format as Image. write
 * puts the Media's identity and marker, then hands its image to Image$$Parcelable.write with the
 * same identity set. read mirrors this with one shared map, so the nested read sees identities
 * recorded by the outer one. CREATOR and writeToParcel each start a fresh set or map.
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
 * Carries a Media through an Android Parcel: identity hash, then -1 for null, or 1 followed by
 * the image.
 */
public class Media$$Parcelable
    implements Parcelable, ParcelWrapper<me.telsafen.entities.PageFeed.Media>
{

    private me.telsafen.entities.PageFeed.Media media$$0;

    public static final Creator$$5 CREATOR = new Creator$$5();

    public Media$$Parcelable(me.telsafen.entities.PageFeed.Media media$$2)
    {
        media$$0 = media$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // The raw HashSet holds the Integer identities that both this write and the nested image
        // write add.
        write(media$$0, parcel$$0, flags, new HashSet());
    }

    public static void write(me.telsafen.entities.PageFeed.Media media$$1, Parcel parcel$$1, int flags, Set<Integer> identity$$0)
    {
        // A null media has identity 0 and is written as 0 then -1, with no image part.
        int identity = System.identityHashCode(media$$1);
        parcel$$1 .writeInt(identity);
        if (!identity$$0 .contains(identity)) {
            identity$$0 .add(identity);
            if (media$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // The image is written right after the 1 marker, and read takes it from the same
                // place. Example: a media with hash m and image with hash i gives m, 1, i, 1, src.
                me.telsafen.entities.PageFeed.Image$$Parcelable .write(media$$1 .image, parcel$$1 , flags, identity$$0);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public me.telsafen.entities.PageFeed.Media getParcel()
    {
        return media$$0;
    }

    public static me.telsafen.entities.PageFeed.Media read(Parcel parcel$$3, Map<Integer, Object> identity$$1)
    {
        me.telsafen.entities.PageFeed.Media media$$4;
        int identity$$2 = parcel$$3 .readInt();
        // A repeated identity returns the instance built earlier in this read; no marker or image
        // follows in the Parcel.
        if (identity$$1 .containsKey(identity$$2)) {
            media$$4 = ((me.telsafen.entities.PageFeed.Media) identity$$1 .get(identity$$2));
            // A null entry under a nonzero identity belongs to an object still being built, so
            // reading throws.
            if ((media$$4 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$3 .readInt() == -1) {
                media$$4 = null;
                identity$$1 .put(identity$$2, media$$4);
            } else {
                // The placeholder is stored before the Media is created, then replaced by the
                // instance before the nested image is read.
                identity$$1 .put(identity$$2, null);
                media$$4 = new me.telsafen.entities.PageFeed.Media();
                identity$$1 .put(identity$$2, media$$4);
                // A null image comes back as null, since its identity 0 is followed by -1.
                me.telsafen.entities.PageFeed.Image image$$0 = me.telsafen.entities.PageFeed.Image$$Parcelable.read(parcel$$3, identity$$1);
                media$$4 .image = image$$0;
            }
        }
        return media$$4;
    }

    public static final class Creator$$5
        implements Parcelable.Creator<Media$$Parcelable>
    {

        public Media$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            // Each top-level read starts with an empty map shared by the Media and its image.
            return new Media$$Parcelable(read(parcel$$4, new HashMap()));
        }

        public Media$$Parcelable[] newArray(int size)
        {
            return new Media$$Parcelable[size];
        }
    }
}
