/*
 * Parcels a Feed post, including its JSON-mapped fields and its locally computed display state:
 * image size, relative time, the availability flag and three visibility values. write emits the
 * identity hash, a null marker, then each field in a fixed order, and hands attachments to the
 * Attachments wrapper with the shared identity set. read rebuilds a Feed through its no-arg
 * constructor and assigns the fields in that same order. Adding or reordering a field means
 * changing write and read together, or every later value is misread.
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

public class Feed$$Parcelable
    implements Parcelable, ParcelWrapper<me.telsafen.entities.PageFeed.Feed>
{

    private me.telsafen.entities.PageFeed.Feed feed$$0;

    public static final Creator$$8 CREATOR = new Creator$$8();

    public Feed$$Parcelable(me.telsafen.entities.PageFeed.Feed feed$$2)
    {
        feed$$0 = feed$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(feed$$0, parcel$$0, flags, new HashSet());
    }

    public static void write(me.telsafen.entities.PageFeed.Feed feed$$1, Parcel parcel$$1, int flags, Set<Integer> identity$$0)
    {
        int identity = System.identityHashCode(feed$$1);
        parcel$$1 .writeInt(identity);
        if (!identity$$0 .contains(identity)) {
            identity$$0 .add(identity);
            if (feed$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // The field order here is the wire format, and read mirrors it one for one;
                // imageWidth comes last, after the nested attachments record.
                parcel$$1 .writeInt(feed$$1 .imageHeight);
                // Parcel.writeString accepts null and readString returns null for it, so unset
                // text fields such as caption round-trip as null.
                parcel$$1 .writeString(feed$$1 .createdTime);
                parcel$$1 .writeString(feed$$1 .link);
                parcel$$1 .writeString(feed$$1 .feedRelativeCreatedTime);
                parcel$$1 .writeString(feed$$1 .caption);
                // The boolean travels as 1 or 0, and read treats only 1 as true.
                parcel$$1 .writeInt(((feed$$1 .isFeedImageAvailable) ? 1 : 0));
                parcel$$1 .writeString(feed$$1 .message);
                parcel$$1 .writeString(feed$$1 .picture);
                parcel$$1 .writeString(feed$$1 .id);
                parcel$$1 .writeInt(feed$$1 .feedImgVisibilityState);
                parcel$$1 .writeInt(feed$$1 .feedNameVisibilityState);
                parcel$$1 .writeString(feed$$1 .fullPicture);
                parcel$$1 .writeString(feed$$1 .name);
                parcel$$1 .writeInt(feed$$1 .feedMessageVisibilityState);
                // The nested attachments record sits inline in the stream. imageWidth is therefore
                // read only after the whole attachments graph has been consumed.
                me.telsafen.entities.PageFeed.Attachments$$Parcelable .write(feed$$1 .attachments, parcel$$1 , flags, identity$$0);
                parcel$$1 .writeInt(feed$$1 .imageWidth);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public me.telsafen.entities.PageFeed.Feed getParcel()
    {
        return feed$$0;
    }

    public static me.telsafen.entities.PageFeed.Feed read(Parcel parcel$$8, Map<Integer, Object> identity$$1)
    {
        me.telsafen.entities.PageFeed.Feed feed$$4;
        int identity$$2 = parcel$$8 .readInt();
        if (identity$$1 .containsKey(identity$$2)) {
            feed$$4 = ((me.telsafen.entities.PageFeed.Feed) identity$$1 .get(identity$$2));
            // A nonzero identity that maps to null is treated as an instance loop and stops
            // deserialization with an exception.
            if ((feed$$4 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$8 .readInt() == -1) {
                feed$$4 = null;
                identity$$1 .put(identity$$2, feed$$4);
            } else {
                // The Feed is registered before its nested attachments are read, so
                // back-references inside them resolve to this instance.
                identity$$1 .put(identity$$2, null);
                feed$$4 = new me.telsafen.entities.PageFeed.Feed();
                identity$$1 .put(identity$$2, feed$$4);
                // The constructor sets the visibility defaults to GONE, and the parceled values
                // then overwrite them. A restored Feed keeps the visibility computed before it was
                // written.
                feed$$4 .imageHeight = parcel$$8 .readInt();
                feed$$4 .createdTime = parcel$$8 .readString();
                feed$$4 .link = parcel$$8 .readString();
                feed$$4 .feedRelativeCreatedTime = parcel$$8 .readString();
                feed$$4 .caption = parcel$$8 .readString();
                feed$$4 .isFeedImageAvailable = (parcel$$8 .readInt() == 1);
                feed$$4 .message = parcel$$8 .readString();
                feed$$4 .picture = parcel$$8 .readString();
                feed$$4 .id = parcel$$8 .readString();
                feed$$4 .feedImgVisibilityState = parcel$$8 .readInt();
                feed$$4 .feedNameVisibilityState = parcel$$8 .readInt();
                feed$$4 .fullPicture = parcel$$8 .readString();
                feed$$4 .name = parcel$$8 .readString();
                feed$$4 .feedMessageVisibilityState = parcel$$8 .readInt();
                me.telsafen.entities.PageFeed.Attachments attachments$$0 = me.telsafen.entities.PageFeed.Attachments$$Parcelable.read(parcel$$8, identity$$1);
                feed$$4 .attachments = attachments$$0;
                feed$$4 .imageWidth = parcel$$8 .readInt();
            }
        }
        return feed$$4;
    }

    public static final class Creator$$8
        implements Parcelable.Creator<Feed$$Parcelable>
    {

        public Feed$$Parcelable createFromParcel(Parcel parcel$$9)
        {
            // Starts a fresh identity map for each top-level Feed unparcel.
            return new Feed$$Parcelable(read(parcel$$9, new HashMap()));
        }

        public Feed$$Parcelable[] newArray(int size)
        {
            return new Feed$$Parcelable[size];
        }
    }
}
